// Stand-in for the ad service's banner helper: ads are not rebuilt here, so the banner shows nothing.
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

public class AdHelper {
    public static String bannerId = "";

    public static void showBanner(Activity activity, ViewGroup container, String id) {
    }
}
