/*
 * Draws the theme's listDivider drawable as a horizontal line under each visible RecyclerView
 * child except the AppListAdapter2 header row. The drawable is read once in the constructor. On
 * every draw pass, onDrawOver walks the attached children and skips the header through
 * shouldDrawDivider. For each other child it places the divider just below the child, spanning the
 * list's inner width.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private static final int[] THEME_ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private Drawable divider;

    public DividerDecoration(Context context) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(THEME_ATTRS);
        divider = styledAttributes.getDrawable(0);
        // The TypedArray is recycled right after the drawable is read; the drawable stays usable.
        styledAttributes.recycle();
    }

    private boolean shouldDrawDivider(View view, RecyclerView parent) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        // A child is skipped only when its holder is a HeaderViewHolder and its view type is 0.
        return !(holder instanceof AppListAdapter2.HeaderViewHolder && holder.getItemViewType() == 0);
    }

    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // Left and right exclude the RecyclerView's padding, so dividers line up with padded
        // content.
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (shouldDrawDivider(child, parent)) {
                // Example: child bottom 200, bottom margin 8, translationY 0 give top 208; a 2 px
                // drawable then spans 208 to 210. Adding translationY makes the divider follow
                // animated rows.
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin + (int) ViewCompat.getTranslationY(child);
                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
