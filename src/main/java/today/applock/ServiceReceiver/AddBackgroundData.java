/*
 * Stores the context from each broadcast, builds a NetworkChecker from it, and keeps in enabled
 * whether a network is available at that moment.
 */
package today.applock.ServiceReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.NetworkChecker;

public class AddBackgroundData extends BroadcastReceiver {

    NetworkChecker checker;
    Boolean  enabled = false;
    Context context;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;


        checker = new NetworkChecker(this.context);
        enabled = checker.isNetworkAvailable();

        if(enabled)
        {

        }
    }




}
