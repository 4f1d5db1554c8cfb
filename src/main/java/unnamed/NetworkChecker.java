/*
 * Reports whether any network interface is currently connected, using the ConnectivityManager
 * system service reached through the stored Context.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkChecker {
    private Context context;

    public NetworkChecker(Context context){
        this.context = context;
    }
    /**
     * Returns true at the first NetworkInfo whose state is CONNECTED. It returns false when the
     * manager or the array is null, or when no entry is connected. An entry that is only
     * CONNECTING does not count.
     */
    public boolean isNetworkAvailable() {
        boolean availableNetwork = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        // Logs the type name of the matched network, such as WIFI or MOBILE,
                        // before stopping the scan.
                        Log.d("Network", "NETWORKnAME: " + networkInfos[i].getTypeName());
                        availableNetwork = true;
                        break;
                    }
                }
            }
        }

        return availableNetwork;
    }
}
