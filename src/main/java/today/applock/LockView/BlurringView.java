/*
 * Draws another view into a bitmap an eighth its width and height, then stretches that bitmap over
 * this view's bounds with bitmap filtering, which blurs it. A new bitmap is made and recycled on
 * each draw.
 */
package today.applock.LockView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blurred copy of another view: the view is drawn at an eighth of its size and scaled
 * back up with filtering.
 */
public class BlurringView extends View {
    private static final int SCALE = 8;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private View blurredView;

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Below 8 px on a side, the division gives a zero dimension, which createBitmap rejects.
        if (blurredView == null || blurredView.getWidth() < SCALE || blurredView.getHeight() < SCALE) {
            return;
        }
        // An 800x600 view gives a 100x75 bitmap.
        Bitmap small = Bitmap.createBitmap(blurredView.getWidth() / SCALE, blurredView.getHeight() / SCALE, Bitmap.Config.ARGB_8888);
        Canvas smallCanvas = new Canvas(small);
        // Scaling by 1/8 fits the whole view into the small bitmap.
        smallCanvas.scale(1f / SCALE, 1f / SCALE);
        blurredView.draw(smallCanvas);
        canvas.drawBitmap(small, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        small.recycle();
    }
}
