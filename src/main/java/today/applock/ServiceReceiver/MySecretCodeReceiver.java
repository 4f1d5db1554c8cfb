/*
 * When the dialer secret-code broadcast arrives and the ishide flag in the private pref
 * preferences is true, launches StartActivity. FLAG_ACTIVITY_NEW_TASK is required because a
 * receiver context has no activity task.
 */
package today.applock.ServiceReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import today.applock.AppLock.StartActivity;

public class MySecretCodeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("android.provider.Telephony.SECRET_CODE")){

            if (isHideEnabled("ishide",context)){
            Intent i = new Intent(context, StartActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);}
        }
    }


    /**
     * Reads a boolean from the pref file, giving false when the key is absent.
     */
    private Boolean isHideEnabled(String key,Context context) {

        SharedPreferences prefs = context.getSharedPreferences("pref",
                Context.MODE_PRIVATE);
        Boolean isHideEnabled = prefs.getBoolean(key, false);

        return isHideEnabled;
    }
}
