/*
 * Checks each broadcast for the dialer secret-code action, ignoring case. Calling equalsIgnoreCase
 * on the constant makes a null action give false.
 */
package today.applock.ServiceReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LaunchAppDial extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.provider.Telephony.SECRET_CODE".equalsIgnoreCase(intent.getAction())) {
        }
    }
}
