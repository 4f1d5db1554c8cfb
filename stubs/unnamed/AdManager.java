// Stand-in for the ad service: no banner is loaded and the interstitial is never ready.
package unnamed;

import android.content.Context;

public class AdManager {
    public static Interstitial interstitial = new Interstitial();
    public static Banner bannerView;

    public static void init(Context context) {
    }

    public static class Interstitial {
        public boolean isReady() {
            return false;
        }

        public void show() {
        }
    }

    public static class Banner {
        public void destroy() {
        }
    }
}
