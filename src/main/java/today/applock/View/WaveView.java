/*
 * Draws two translucent sine waves clipped to a circle, then strokes a circular border. Each wave
 * spans one wave length across the view's width, around half its height. setWaveShift sets their
 * phase and redraws, and the back wave runs a quarter wave length ahead of the front one.
 */
package today.applock.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water in a round glass: two sine waves, shifted against each other, fill the view up to half its
 * height inside a circular border. WaveAnimator moves the waves through their shift.
 */
public class WaveView extends View {
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float waveShift;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frontPaint.setColor(Color.argb(200, 0, 170, 255));
        backPaint.setColor(Color.argb(100, 0, 170, 255));
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorder(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    /** The waves' phase, from 0 to 1 for a whole wave length. */
    public void setWaveShift(float waveShift) {
        this.waveShift = waveShift;
        invalidate();
    }

    private void drawWave(Canvas canvas, float shift, Paint paint) {
        // A height of 200 gives a level of 100 and an amplitude of 10, so the wave runs between 90
        // and 110.
        float level = getHeight() / 2f, amplitude = getHeight() / 20f;
        path.reset();
        // Starting and ending at the bottom edge makes the closed path fill everything below the
        // wave.
        path.moveTo(0, getHeight());
        for (int x = 0; x <= getWidth(); x += 4) {
            // Math.max(1, ...) avoids dividing by zero when the width is 0.
            path.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * ((float) x / Math.max(1, getWidth()) + shift)));
        }
        path.lineTo(getWidth(), getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        Path clip = new Path();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        drawWave(canvas, waveShift + 0.25f, backPaint);
        drawWave(canvas, waveShift, frontPaint);
        canvas.restore();
        // Pulled in by half the stroke width so the whole border stays inside the view.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - borderPaint.getStrokeWidth() / 2, borderPaint);
    }
}
