/*
 * Image view whose measured height is derived from its measured width, not from the height it was
 * offered.
 */
package today.applock.AppThruster.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int x = getMeasuredWidth();
		// Height is twice the width minus 90 pixels, so a measured width of 300 gives a height of
		// 510.
		int y = (x * 2) - 90;
		setMeasuredDimension(x, y);
	}
}
