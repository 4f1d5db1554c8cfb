package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;

/**
 * Animates a view's "gradientX" float property with one ObjectAnimator. Defaults are infinite
 * repeats, 1000 ms per sweep, no delay, left to right.
 */
public class ShimmerAnimator {
    private Animator.AnimatorListener userListener;
    private ObjectAnimator animator;
    private int repeatCount = ValueAnimator.INFINITE;
    private long duration = 1000;
    private long startDelay = 0;
    // 0 sweeps left to right, 1 sweeps right to left
    private int direction = 0;

    /**
     * Starts a Shimmer animation on the given <code>view</code>.
     * @param view The view that will be animated using the Shimmer effect.
     * @param <V> the view must sublcass {@link Shimmerable} and {@link View}
     */
    public <V extends View & Shimmerable> void startShimmer(V view) {
        // Ignored while an animation runs, so repeated calls never stack animators.
        if (!isRunning()) {
            Runnable runnable = new ShimmerRunner(view);
            // A view that is not ready runs the sweep only after its post-layout setup, so
            // getWidth() below reads the laid-out width.
            if (view.isReady()) {
                // Shimmer is already properly setup, just re-run it
                runnable.run();
            } else {
                // Setup Shimmer and run it
                view.setAnimationSetupCallback(new SetupCallback(runnable));
            }
        }
    }

    /**
     * Test if the animator is currently running an animation.
     *
     * @return <code>true</code> if there is an animation running.
     */
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    // This is the class that actually handles running the Shimmer animation
    class ShimmerRunner implements Runnable {
        private final View target;

        ShimmerRunner(View target) {
            this.target = target;
        }

        @Override
        public void run() {
            // Signal the view it's going to be shimmering
            ((Shimmerable) target).setShimmering(true);

            // Compute the animation boundaries. This animation picks a bright spot based on
            // the view's width and sweeps it from one end to the other.
            float fromX = 0;
            // Example: width 300 sweeps 0 to 300, or 300 to 0 when direction is 1.
            float toX = target.getWidth();
            if (direction == 1) {
                fromX = toX;
                toX = 0;
            }

            // Animate the gradientX property to sweep the effect across the view.
            animator = ObjectAnimator.ofFloat(target, "gradientX", fromX, toX);
            animator.setRepeatCount(repeatCount);
            animator.setDuration(duration);
            animator.setStartDelay(startDelay);
            // Added before userListener, so its end handling runs first.
            animator.addListener(new ShimmerEndListener(target));
            if (userListener != null) {
                animator.addListener(userListener);
            }
            // animator is already assigned, so isRunning() turns true once this starts.
            animator.start();
        }


        class ShimmerEndListener implements Animator.AnimatorListener {
            private final View view;

            ShimmerEndListener(View view) {
                this.view = view;
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            /**
             * With infinite repeats, this fires only after an outside cancel() or end().
             * postInvalidateOnAnimation exists only from JELLY_BEAN, so older versions use
             * postInvalidate.
             */
            @Override
            public void onAnimationEnd(Animator animation) {
                // Signal the view it is finished shimmering
                ((Shimmerable) view).setShimmering(false);

                // Trigger a redraw.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    view.postInvalidate();
                } else {
                    view.postInvalidateOnAnimation();
                }

                // Clearing the field lets the next startShimmer call start a new sweep.
                animator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }
    }

    // Callback for when Shimmer's setup completes.
    class SetupCallback implements ShimmerSetup.SetupListener {
        private final Runnable runnable;

        SetupCallback(Runnable runnable) {
            this.runnable = runnable;
        }

        /**
         * Runs the pending ShimmerRunner once the view reports setup complete.
         */
        @Override
        public void onSetupComplete(View view) {
            runnable.run();
        }
    }
}
