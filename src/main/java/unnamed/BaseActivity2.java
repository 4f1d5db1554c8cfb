package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import java.text.DecimalFormat;

/**
 * The screens with a Toolbar as their action bar, and the hosts of the app's fragments, which
 * show a spinning image while they load and format sizes with decimalFormat.
 */
public class BaseActivity2 extends BaseActivity {
    /**
     * Stays null until something assigns it.
     */
    public DecimalFormat decimalFormat;

    public void startProgress(ImageView spinner) {
        // Pivots at the view's centre, 0.5 of its own size; one turn per second until
        // stopProgress.
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(1000);
        spin.setRepeatCount(Animation.INFINITE);
        spinner.setVisibility(View.VISIBLE);
        spinner.startAnimation(spin);
    }

    public void stopProgress(ImageView spinner) {
        spinner.clearAnimation();
        // GONE, so the spinner no longer takes layout space.
        spinner.setVisibility(View.GONE);
    }
}
