/*
 * Frame layout that paints a drawable over the edge strips covered by system-window insets.
 * initAttributes loads the drawable and turns drawing off. fitSystemWindows then stores a copy of
 * the insets, turns drawing back on when a drawable exists, requests a redraw and reports the
 * insets to the OnInsetsCallback. draw uses the stored insets to fill the top, bottom, left and
 * right strips over the children.
 */
package today.applock.AppLock;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import today.applock.R;

public class ScrimInsetsFrameLayout extends FrameLayout {
	private Drawable scrimDrawable;
	private Rect insets;
	private Rect tempRect = new Rect();
	private OnInsetsCallback insetsCallback;

	public ScrimInsetsFrameLayout( Context context ) {
		super(context);
		initAttributes(context, null, 0);
	}

	public ScrimInsetsFrameLayout( Context context, AttributeSet attrs ) {
		super(context, attrs);
		initAttributes(context, attrs, 0);
	}

	public ScrimInsetsFrameLayout( Context context, AttributeSet attrs, int defStyle ) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
	}

	private void initAttributes( Context context, AttributeSet attrs, int defStyle ) {
		// Index 0 of the ScrimInsetsView styleable holds the scrim drawable; recycle releases the
		// TypedArray once the drawable has been read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsView, defStyle, 0);
		if ( a == null ) {
			return;
		}

		scrimDrawable = a.getDrawable(0);
		a.recycle();

		// Drawing stays off until fitSystemWindows supplies insets.
		setWillNotDraw(true);
	}

	@Override
	public void draw( Canvas canvas ) {
		super.draw(canvas);

		int width = getWidth();
		int height = getHeight();

		if ( insets == null || scrimDrawable == null ) {
			return;
		}

		int sc = canvas.save();

		// Translating by the scroll offset keeps the strips pinned to the visible edges instead of
		// moving with scrolled content.
		canvas.translate(getScrollX(), getScrollY());

		// Top
		tempRect.set(0, 0, width, insets.top);
		scrimDrawable.setBounds(tempRect);
		scrimDrawable.draw(canvas);

		// Bottom
		tempRect.set(0, height - insets.bottom, width, height);
		scrimDrawable.setBounds(tempRect);
		scrimDrawable.draw(canvas);

		// Left
		tempRect.set(0, insets.top, insets.left, height - insets.bottom);
		scrimDrawable.setBounds(tempRect);
		scrimDrawable.draw(canvas);

		// Right
		tempRect.set(width - insets.right, insets.top, width, height - insets.bottom);
		scrimDrawable.setBounds(tempRect);
		scrimDrawable.draw(canvas);

		canvas.restoreToCount(sc);
	}

	@Override
	protected boolean fitSystemWindows( Rect insets ) {
		// Keeps a copy because draw reads the insets later, after this call returns.
		this.insets = new Rect(insets);
		setWillNotDraw(scrimDrawable == null);
		ViewCompat.postInvalidateOnAnimation(this);

		if ( insetsCallback != null ) {
			insetsCallback.onInsetsChanged(insets);
		}

		// Returning true marks the insets as consumed by this view.
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if ( scrimDrawable != null ) {
			// Registering as the callback lets an animated or changing drawable invalidate this
			// view. Detaching clears it so the drawable no longer refers to the view.
			scrimDrawable.setCallback(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if ( scrimDrawable != null ) {
			scrimDrawable.setCallback(null);
		}
	}

	public void setOnInsetsCallback( OnInsetsCallback insetsCallback ) {
		this.insetsCallback = insetsCallback;
	}

	public static interface OnInsetsCallback {
		public void onInsetsChanged( Rect insets );
	}
}
