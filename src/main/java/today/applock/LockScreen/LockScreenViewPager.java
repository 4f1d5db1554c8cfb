package today.applock.LockScreen;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The lock screen's pager: it keeps all its pages alive, draws a drawable behind them, and can
 * stop the user from paging.
 */
public class LockScreenViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public LockScreenViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The pager keeps this many pages alive on each side of the current one. To keep all n pages
     * alive, pass n - 1.
     */
    public void set_max_pages(int pages) {
        setOffscreenPageLimit(pages);
    }

    public void setBackgroundAsset(int drawable) {
        setBackgroundResource(drawable);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When paging is off, touches go to the pages and swipes never change the page.
        // setCurrentItem still works.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }
}
