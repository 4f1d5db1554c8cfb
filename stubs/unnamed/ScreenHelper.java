// Stand-in for the ad service's start-up screen helper: it sets nothing up and its pending ad is never ready.
package unnamed;

import android.app.Activity;

public class ScreenHelper {
    public static int defaultStyle = 0;
    public static PendingAction pendingAction = new PendingAction();

    public static void setup(Activity activity, int style) {
    }

    public static class PendingAction {
        public boolean isReady() {
            return false;
        }

        public void run() {
        }
    }
}
