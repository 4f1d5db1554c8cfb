/*
 * Flattens a sectioned data set into the single position range a ListView expects, giving each
 * section one header position followed by its rows. Subclasses supply counts, views, items and ids
 * per section and row, and the final methods here map a list position to a section and row before
 * calling them. Counts and per-position lookups are cached on first use, so subclasses must call
 * notifyDataSetChanged or notifyDataSetInvalidated after their data changes; otherwise stale
 * counts and positions are served.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import today.applock.RAMCleaner.pinnedheader.PinnedHeaderListView;

abstract public class GroupedListAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {

	public abstract  int getSectionCount();
	public abstract int getRowCountForSection(int section);
	public abstract  View getRowView(int section, int row, View contentView, ViewGroup parent);
	@Override
	public abstract   View getHeaderView(int section, View contentView, ViewGroup parent);
	public abstract  Object getRowItem(int section, int row);
	public abstract long getRowId(int section, int row);

	public int getSectionViewType(int section, int row) {
		return headerViewType;
	}
	
	public  int getRowViewTypeCount() {
		// 1 view type by default
		return 1;
	}
	
	public int getHeaderViewTypeCount() {
		// 1 view type by default
		return 1;
	}


    private static int sectionViewType=0;
    private static int headerViewType=0;

	private int cachedCount = -1;
	private SparseArray<Integer> sectionForPosition = new SparseArray<Integer>();
    private int cachedSectionCount = -1;
    private SparseArray<Integer> rowCountCache = new SparseArray<Integer>();
	/**
	 * Maps a position to its row index within its section, where a header position stores -1.
	 */
	private SparseArray<Integer> positionInSectionCache = new SparseArray<Integer>();
	
	
	private int getCachedSectionCount() {
        if (cachedSectionCount >= 0) {
            return cachedSectionCount;
        }
		cachedSectionCount = getSectionCount();
		return cachedSectionCount;
	}
	
	/**
	 * Asks the subclass once per section and reuses the answer until a notify call clears the
	 * cache.
	 */
	private int getCachedRowCount(int section) {
		Integer count = rowCountCache.get(section);
		if (count != null) {
            return count;
        }

		count = getRowCountForSection(section);
		rowCountCache.put(section, count);
		return count;
	}
	
	@Override
	public final int getCount() {
		if (cachedCount >= 0) {
            return cachedCount;
        }
		
		int count = 0;
        // Example: sections of 2 and 3 rows give (2 + 1) + (3 + 1) = 7 positions.
        for (int i = 0; i < getCachedSectionCount(); i++) {
            count += getCachedRowCount(i) + 1;             // rows plus one header view
        }
		
		cachedCount = count;
        return cachedCount;
	}
	
	@Override
	public final Object getItem(int position) {
		// For a header position the row index is -1, so getRowItem and getRowId here must accept
		// -1.
		return getRowItem(getSectionForPosition(position), getPositionInSection(position));
	}
	
	@Override
	public final long getItemId(int position) {
		return getRowId(getSectionForPosition(position), getPositionInSection(position));
	}
	
	@Override
	public int getSectionViewType(int section) {
		return sectionViewType; // only simple view type
	}


	
	@Override
	public final int getItemViewType(int position) {
		// Headers are offset past the header type count: with both static types left at 0, a
		// header gets 1 + 0 = 1 and a row gets 0, inside the two types from getViewTypeCount.
		return isPinnedHeader(position) ? (getHeaderViewTypeCount() + getSectionViewType(getSectionForPosition(position)))
				: getSectionViewType(getSectionForPosition(position), getPositionInSection(position));
	}
	
	@Override
	public final int getViewTypeCount() {
		return getHeaderViewTypeCount() + getRowViewTypeCount();
	}
	
	@Override
	public final View getView(int position, View contentView, ViewGroup parent) {
		final View v;
		if (isPinnedHeader(position)) {
			v = getHeaderView(getSectionForPosition(position), contentView, parent);
		}
		else {
			v = getRowView(getSectionForPosition(position), getPositionInSection(position), contentView, parent);
        }
		
		return v;
	}
	
	@Override
	public final boolean isPinnedHeader(int position) {
		boolean result = false;
		
		int index = 0;
		for (int i = 0; i < getCachedSectionCount(); i++) {
            if (position == index) {
                result = true;
                break;
            }
            if (position < index) {
                break;
            }
				
			 index += getCachedRowCount(i) + 1;
		}
	
		return result;
	}
	
	@Override
    public final int getSectionForPosition(int position) {
        Integer result = sectionForPosition.get(position);
        if (result != null)
            return result;

        // Walks blocks of rows plus one header until the position falls inside one; with 2 and 3
        // rows, position 4 lies in [3, 7) and maps to section 1.
        int offset = 0;
        for (int i = 0; i < getCachedSectionCount(); i++) {
            final int numRowsInSection = getCachedRowCount(i) + 1;
            if (position >= offset && position < offset + numRowsInSection) {
                result = i;
                sectionForPosition.put(position, result);
                break;
            }

            offset += numRowsInSection;
        }

        // Positions past the end fall back to section 0 instead of failing.
        if (result == null)
            result = 0;

        return result;
    }
	
	public int getPositionInSection(int position) {
		 Integer result = positionInSectionCache.get(position);
        if (result != null)
            return result;

        int offset = 0;
        for (int i = 0; i < getCachedSectionCount(); i++) {
            final int numRowsInSection = getCachedRowCount(i) + 1;
            if (position >= offset && position < offset + numRowsInSection) {
                // Subtracting 1 skips the header: position 4 in the block starting at 3 gives row
                // 0, and the header position 3 gives -1.
                result = position - offset - 1;
                positionInSectionCache.put(position, result);
                break;
            }

            offset += numRowsInSection;
        }

        if (result == null)
            result = 0;

        return result;
    }

    @Override
    public void notifyDataSetChanged() {
        // Every cache is dropped before the superclass notifies observers, so the list re-reads
        // counts from the subclass.
        sectionForPosition.clear();
        positionInSectionCache.clear();
        rowCountCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;

        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        sectionForPosition.clear();
        positionInSectionCache.clear();
        rowCountCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;

        super.notifyDataSetInvalidated();
    }
}
