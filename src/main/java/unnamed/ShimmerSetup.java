package unnamed;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

/**
 * The gradient shader of a shimmering text view: a white band, one view wide, between two bands
 * of the text colour. It is set up once the view is laid out, then the listener is told.
 */
public class ShimmerSetup {
    public interface SetupListener {
        void onSetupComplete(View view);
    }

    private final TextView view;
    private final Paint paint;
    private final Matrix matrix = new Matrix();
    private LinearGradient shader;
    private SetupListener listener;
    private float gradientX;
    private boolean shimmering;

    public ShimmerSetup(TextView view, Paint paint) {
        this.view = view;
        this.paint = paint;
    }

    public float getGradientX() {
        return gradientX;
    }

    public void setGradientX(float gradientX) {
        this.gradientX = gradientX;
    }

    public boolean isReady() {
        return shader != null;
    }

    public void setListener(SetupListener listener) {
        this.listener = listener;
    }

    public void setShimmering(boolean shimmering) {
        this.shimmering = shimmering;
    }

    /**
     * Uses the current width, so it must run after layout, and again after a resize.
     */
    public void setUp() {
        int color = view.getCurrentTextColor();
        // The band spans -width to 0 with white at -width/2, so at gradientX 0 it lies left of the
        // text; CLAMP extends the edge colour beyond.
        shader = new LinearGradient(-view.getWidth(), 0, 0, 0, new int[]{color, Color.WHITE, color},
                new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
        if (listener != null) {
            listener.onSetupComplete(view);
        }
    }

    public void beforeDraw() {
        if (shimmering && shader != null) {
            // The shift is twice gradientX: width 200 and gradientX 100 move the band by 200,
            // putting white at 100, mid text.
            matrix.setTranslate(2 * gradientX, 0);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
        } else {
            // Not shimmering, or before setUp, the text draws in its plain colour.
            paint.setShader(null);
        }
    }
}
