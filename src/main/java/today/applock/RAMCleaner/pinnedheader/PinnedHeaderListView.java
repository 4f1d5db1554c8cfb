/*
 * Keeps the header of the current section drawn over the top of the list and pushes it up as the
 * next section header scrolls in. Each scroll event reaches onScroll, which finds the section of
 * the first visible adapter row, gets its header view through obtainHeaderView, lays it out and
 * derives headerOffset from the next visible header row. dispatchDraw then paints that view over
 * the children at that offset. The list stays its own scroll listener and passes events on to any
 * listener set by callers.
 */
package today.applock.RAMCleaner.pinnedheader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.GroupedListAdapter;

/**
 * A {@link ListView} that maintains a header pinned at the top of the list. The
 * pinned header is pushed up when the next section header reaches it.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Adapter interface. The list adapter must implement this interface.
	 * 
	 */
	public interface PinnedHeaderAdapter {
		/**
		 * A change in this value between scrolls stops the previous pinned view from being handed
		 * back for reuse.
		 */
		int getSectionViewType(int section);
		boolean isPinnedHeader(int position);
		int getCount();
		int getSectionForPosition(int position);
		View getHeaderView(int section, View convertView, ViewGroup parent);
	}

	/**
	 * Splits clicks into header clicks and row clicks using the section lookup of the
	 * GroupedListAdapter behind the list.
	 */
	public abstract static class PinnedHeaderItemClickListener implements
			AdapterView.OnItemClickListener {

		public abstract void onSectionItemClick(GroupedListAdapter adapter,
				View view, int sectionId, int listId, long id);
		
		public abstract void onHeaderItemClick(GroupedListAdapter adapter,
				View view, int sectionId, long id);

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			GroupedListAdapter adapter;
			// Only an exact HeaderViewListAdapter is unwrapped; ListView uses that wrapper once
			// header or footer views are added.
			if (parent.getAdapter().getClass()
					.equals(HeaderViewListAdapter.class)) {
				adapter = (GroupedListAdapter) ((HeaderViewListAdapter) parent.getAdapter())
						.getWrappedAdapter();
				// The position counts the header views before the adapter's rows.
				position -= ((HeaderViewListAdapter) parent.getAdapter()).getHeadersCount();
			} else {
				adapter = (GroupedListAdapter) parent.getAdapter();
			}
			int sectionId = adapter.getSectionForPosition(position);
			int listId = adapter.getPositionInSection(position);
			// -1 marks a section header row
			if (listId == -1) {
				onHeaderItemClick(adapter, view, sectionId, id);
			} else {
				onSectionItemClick(adapter, view, sectionId, listId, id);
			}	
		}
	}

	private PinnedHeaderAdapter adapter;
	private View pinnedHeader;
	/**
	 * Zero or negative; a negative value draws the pinned header higher, so it looks pushed up.
	 */
	private float headerOffset;
	private boolean pinHeaders = true;
	/**
	 * View type of the section last pinned, starting at 0.
	 */
	private int currentSectionId = 0;
	private int headerPosition = 0;
	private OnScrollListener externalScrollListener;

	public PinnedHeaderListView(Context context) {
		super(context);
		// Uses the superclass method because the override below only stores the caller's listener.
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	private View obtainHeaderView(int position, View view) {
		// The adapter is asked for the view every time, but layout is forced only when the section
		// changed or no view was passed in.
		boolean pinnedHeaderValid = position == headerPosition && view != null;
		view = adapter.getHeaderView(position, view, this);
		if (!pinnedHeaderValid) {
			layoutHeaderView(view);

			headerPosition = position;
		}
		return view;
	}

	private void layoutHeaderView(View view) {
		// Measures to the list's width and to either the fixed height in the layout params or the
		// view's own height, then places it at the top-left.
		if (view.isLayoutRequested()) {
			int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(),
					MeasureSpec.EXACTLY);
			AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view.getLayoutParams();
			int heightSpec;
			if (layoutParams != null && layoutParams.height > 0) {
				heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height,
						MeasureSpec.EXACTLY);
			} else {
				heightSpec = MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED);
			}
			view.measure(widthSpec, heightSpec);
			view.layout(0, 0, getWidth(), view.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children so the header covers the first rows; the clip keeps it to its
		// own height.
		super.dispatchDraw(canvas);
		if (adapter == null || !(pinHeaders)) {
			return;
		}
		if (pinnedHeader != null) {
			int saveCount = canvas.save();
			canvas.translate(0, headerOffset);
			canvas.clipRect(0, 0, getWidth(), pinnedHeader.getMeasuredHeight());
			pinnedHeader.draw(canvas);
			canvas.restoreToCount(saveCount);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (externalScrollListener != null) {
			externalScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
		// Skipped while a list header view is still the first visible item, since that item maps
		// to no adapter row.
		if (adapter != null && adapter.getCount() != 0 && pinHeaders
				&& firstVisibleItem >= getHeaderViewsCount()) {

			firstVisibleItem -= getHeaderViewsCount();

			int section = adapter.getSectionForPosition(firstVisibleItem);
			int sectionId = adapter.getSectionViewType(section);
			// Passing null when the view type changed makes the adapter build a fresh view instead
			// of converting one of another type.
			pinnedHeader = obtainHeaderView(section,
					currentSectionId == sectionId ? pinnedHeader : null);
			layoutHeaderView(pinnedHeader);
			currentSectionId = sectionId;
			headerOffset = 0;
			for (int i = firstVisibleItem; i < firstVisibleItem
					+ visibleItemCount; i++) {
				if (adapter.isPinnedHeader(i)) {

					View child = getChildAt(i - firstVisibleItem);
					float childTop = child.getTop();
					float pinnedHeaderHeight = pinnedHeader
							.getMeasuredHeight();
					child.setVisibility(VISIBLE);
					// Example: a header row at top 30 and 50 high gives an offset of -20, so a
					// 50-high pinned header ends at 30, where that row starts.
					if (pinnedHeaderHeight >= childTop && childTop > 0) {
						headerOffset = childTop - child.getHeight();
					} else if (childTop < 0) {
						// A header row partly above the top is hidden, since the pinned header
						// stands in for it.
						child.setVisibility(INVISIBLE);
					}
				}
			}
			invalidate();
		} else {
			// Without a pinned header, rows hidden by earlier scrolls are made visible again.
			pinnedHeader = null;
			headerOffset = 0;

			for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
				View child = getChildAt(i - firstVisibleItem);
				if (child != null) {
					child.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (externalScrollListener != null) {
			externalScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The cast throws ClassCastException if the adapter does not implement
		// PinnedHeaderAdapter.
		this.adapter = (PinnedHeaderAdapter) adapter;
		super.setAdapter(adapter);
	}

	public void setOnItemClickListener(PinnedHeaderItemClickListener listener) {
		super.setOnItemClickListener(listener);
	}

	/**
	 * Stores the listener; scroll events received by this list are forwarded
	 * to it.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		externalScrollListener = listener;
	}

	/**
	 * Takes effect on the next draw and scroll; no redraw is requested here.
	 */
	public void setPinHeaders(boolean pinHeaders) {
		this.pinHeaders = pinHeaders;
	}
}
