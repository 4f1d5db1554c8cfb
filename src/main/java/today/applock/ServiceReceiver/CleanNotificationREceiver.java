/*
 * Stores the context from each broadcast and, only when AppInstallNotifyReceiver.isAppInFront
 * reports that another app is in front, reads the cleanup_reminder integer setting.
 */
package today.applock.ServiceReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.PrefsUtil;

public class CleanNotificationREceiver extends BroadcastReceiver {
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
         this.context=context;
        if(!AppInstallNotifyReceiver.isAppInFront(context))
        {
            int cr_set=PrefsUtil.getIntSetting(context,"cleanup_reminder");
            if(cr_set==0)
            {
            }
        }



    }


}
