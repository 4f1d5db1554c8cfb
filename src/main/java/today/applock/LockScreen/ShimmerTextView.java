/*
 * TextView that hands its shimmer to a ShimmerSetup built on its own Paint. The gradientX property
 * is forwarded, and each change triggers a redraw. The setup is redone on every size change and
 * runs its pre-draw step before the text is drawn.
 */
package today.applock.LockScreen;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;
import unnamed.ShimmerSetup;
import unnamed.Shimmerable;

/**
 * A TextView whose text a bright band sweeps across while ShimmerAnimator animates its
 * "gradientX" property.
 */
public class ShimmerTextView extends TextView implements Shimmerable {
    private final ShimmerSetup shimmer;

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shimmer = new ShimmerSetup(this, getPaint());
    }

    public float getGradientX() {
        return shimmer.getGradientX();
    }

    public void setGradientX(float gradientX) {
        shimmer.setGradientX(gradientX);
        // Redraws so the band appears at its new position.
        invalidate();
    }

    @Override
    public boolean isReady() {
        return shimmer.isReady();
    }

    @Override
    public void setAnimationSetupCallback(ShimmerSetup.SetupListener listener) {
        shimmer.setListener(listener);
    }

    @Override
    public void setShimmering(boolean shimmering) {
        shimmer.setShimmering(shimmering);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shimmer.setUp();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Must come before super.onDraw, which draws the text with the Paint the setup was given.
        shimmer.beforeDraw();
        super.onDraw(canvas);
    }
}
