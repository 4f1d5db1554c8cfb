package today.applock.ServiceReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stores the context from each broadcast and checks through AppInstallNotifyReceiver.isAppInFront
 * whether this app is in front.
 */
public class onNotificationReceiver extends BroadcastReceiver {
    Context context;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context=context;
        if (!AppInstallNotifyReceiver.isAppInFront(context)) {
        }



    }
}
