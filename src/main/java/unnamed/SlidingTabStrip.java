/*
 * Holds the tab views in a LinearLayout and draws a colored indicator bar under the selected tab,
 * plus a bottom border across the full width. Callers push the scroll position through
 * setSelectionState, and onDraw slides the bar's edges and blends its color between the selected
 * tab and the next one by selectionOffset. The color comes from a custom TabColorizer when one is
 * set, otherwise from the built-in SimpleTabColorizer. setIndicatorColors clears the custom
 * colorizer so the built-in one applies again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import today.applock.AppLock.SlidingTabLayout;

public class SlidingTabStrip extends LinearLayout {
    private final int bottomBorderHeight;
    private final Paint bottomBorderPaint;
    private final SimpleTabColorizer defaultColorizer;
    private final int selectedIndicatorHeight;
    private final Paint selectedIndicatorPaint;
    private SlidingTabLayout.TabColorizer customColorizer;
    private int selectedPosition;
    private float selectionOffset;

    /**
     * Colors cycle by position modulo the array length. With 2 colors, position 3 uses index 1.
     * The array must hold at least one color.
     */
    static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        private int[] indicatorColors;

        private SimpleTabColorizer() {
        }

        @Override
        public final int getIndicatorColor(int position) {
            return this.indicatorColors[position % this.indicatorColors.length];
        }

        void setIndicatorColors(int... colors) {
            this.indicatorColors = colors;
        }
    }

    /**
     * ratio weights color1 and the remainder weights color2. With ratio 0.25 and reds 200 and 100,
     * the red is 200*0.25 + 100*0.75 = 125. The result is opaque because alpha is not carried
     * over.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        float inverseRatio = 1.0f - ratio;
        return Color.rgb((int) (Color.red(color1) * ratio + Color.red(color2) * inverseRatio), (int) (Color.green(color1) * ratio + Color.green(color2) * inverseRatio), (int) (Color.blue(color1) * ratio + Color.blue(color2) * inverseRatio));
    }

    /**
     * Keeps the RGB channels and replaces only the alpha. The 38 passed by the constructor is
     * about 15% of 255.
     */
    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needed because a LinearLayout without a background otherwise skips onDraw.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        int themeForegroundColor = withAlpha(outValue.data, (byte) 38);
        this.defaultColorizer = new SimpleTabColorizer();
        this.defaultColorizer.setIndicatorColors(new int[]{-13388315});
        this.bottomBorderHeight = (int) (0.0f * density);
        this.bottomBorderPaint = new Paint();
        this.bottomBorderPaint.setColor(themeForegroundColor);
        // Heights are given in dp and scaled by screen density. At density 2, the 3 dp indicator
        // is 6 px tall.
        this.selectedIndicatorHeight = (int) (density * 3.0f);
        this.selectedIndicatorPaint = new Paint();
    }

    /**
     * positionOffset is the fraction of the way from position toward the next tab, and onDraw uses
     * it as the interpolation weight.
     */
    public void setSelectionState(int position, float positionOffset) {
        this.selectedPosition = position;
        this.selectionOffset = positionOffset;
        invalidate();
    }

    public void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customColorizer = customTabColorizer;
        invalidate();
    }

    public void setIndicatorColors(int... colors) {
        this.customColorizer = null;
        this.defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int indicatorLeft;
        int indicatorRight;
        int height = getHeight();
        int childCount = getChildCount();
        View selectedTitle;
        int color;
        SlidingTabLayout.TabColorizer tabColorizer = this.customColorizer != null ? this.customColorizer : this.defaultColorizer;
        if (childCount > 0) {
            // selectedPosition must be a valid child index whenever the strip has children.
            selectedTitle = getChildAt(this.selectedPosition);
            indicatorLeft = selectedTitle.getLeft();
            indicatorRight = selectedTitle.getRight();
            color = tabColorizer.getIndicatorColor(this.selectedPosition);
            // While scrolling, move and blend the indicator towards the next tab
            if (this.selectionOffset > 0.0f && this.selectedPosition < getChildCount() - 1) {
                int nextColor = tabColorizer.getIndicatorColor(this.selectedPosition + 1);
                // Blending is skipped when both tabs share a color, since it would give the same
                // value.
                if (color != nextColor) {
                    color = blendColors(nextColor, color, this.selectionOffset);
                }
                View nextTitle = getChildAt(this.selectedPosition + 1);
                // Linear interpolation between the two tabs. With offset 0.5, a current left of 0
                // and a next left of 200, the bar starts at 100.
                indicatorLeft = (int) (this.selectionOffset * nextTitle.getLeft() + (1.0f - this.selectionOffset) * indicatorLeft);
                indicatorRight = (int) (this.selectionOffset * nextTitle.getRight() + (1.0f - this.selectionOffset) * indicatorRight);
            }
            this.selectedIndicatorPaint.setColor(color);
            canvas.drawRect(indicatorLeft, height - this.selectedIndicatorHeight, indicatorRight, height, this.selectedIndicatorPaint);
        }
        // Drawn after the indicator, across the full width, regardless of whether there are
        // children.
        canvas.drawRect(0.0f, height - this.bottomBorderHeight, getWidth(), height, this.bottomBorderPaint);
    }
}
