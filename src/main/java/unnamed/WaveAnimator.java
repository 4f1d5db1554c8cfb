/*
 * Drives a WaveView's wave shift from 0 to 1 once a second, looping until it is cancelled. The
 * constructor ties the animator to the view, and start and stopAnimation only run or cancel it.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import today.applock.View.WaveView;

/**
 * Moves a WaveView's waves along, one wave length a second, until stopped.
 */
public class WaveAnimator {
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public WaveAnimator(final WaveView waveView) {
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The shift rises linearly, for example to 0.25 at 250 ms into each cycle, and
                // then jumps back to 0.
                waveView.setWaveShift((Float) animation.getAnimatedValue());
            }
        });
    }

    public void start() {
        animator.start();
    }

    public void stopAnimation() {
        animator.cancel();
    }
}
