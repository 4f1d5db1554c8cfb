/*
 * Builds one centred white TextView tab per page of a ViewPager's adapter, titled by getPageTitle,
 * inside a SlidingTabStrip held in this horizontal scroll view. Tapping a tab sets the pager's
 * current page. The pager's scroll events go back to the strip as a page index plus a fraction.
 */
package today.applock.AppLock;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import unnamed.SlidingTabStrip;

/**
 * A row of tabs, one per page of a ViewPager, over a SlidingTabStrip that draws the indicator
 * under the selected tab. A tap on a tab shows its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final SlidingTabStrip strip;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the strip to this view's width when the tabs fit, so the weighted tabs share
        // the full width.
        setFillViewport(true);
        strip = new SlidingTabStrip(context);
        addView(strip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setViewPager(final ViewPager pager) {
        // Clears the tabs of a previous pager so they are not doubled.
        strip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextColor(Color.WHITE);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 24, 24, 24);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the strip's width.
            strip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Halfway from page 1 to page 2 this passes (1, 0.5).
                strip.setSelectionState(position, positionOffset);
            }
        });
    }
}
