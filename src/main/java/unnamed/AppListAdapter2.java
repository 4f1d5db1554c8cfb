/*
 * Feeds a RecyclerView with a storage-summary header followed by one row per application. setApps
 * stores the full list, and filterAndSort re-sorts it only when the sort order changes.
 * filterAndSort then copies or filters it by a case-insensitive name query into displayedApps and
 * puts a null at index 0 as the header marker. getItemViewType maps that null to view type 0 and
 * each AppInfo to type 1, and onCreateViewHolder turns these into a HeaderViewHolder or an
 * AppViewHolder. setStorageSizes supplies the four totals the header shows, and tapping an app row
 * opens that package's system details screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.text.BidiFormatter;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import today.applock.R;

public class AppListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private long cacheSize;
    private long freeSize;
    /**
     * Last order applied to allApps; filterAndSort re-sorts only when the requested order differs,
     * and setApps resets it to null so new data gets sorted.
     */
    private SortOrder sortOrder;
    /**
     * Full app list in the current sort order; addHeader only ever touches displayedApps, so this
     * class never puts the header null here.
     */
    private List<AppInfo> allApps = new ArrayList<>();
    private long systemSize;
    private long totalSpace;
    /**
     * What the RecyclerView shows; when a header is present, index 0 holds null and the apps start
     * at index 1.
     */
    private List<AppInfo> displayedApps = new ArrayList<>();
    /**
     * Never reassigned in this class, so a header is added whenever the displayed list holds at
     * least one app.
     */
    private boolean showHeader = true;

    public AppListAdapter2() {
        // Ids come from getItemId, so RecyclerView can keep rows matched to the same AppInfo
        // across notifyDataSetChanged.
        setHasStableIds(true);
    }

    /**
     * The header goes in only when the list is non-empty, so a query that matches nothing leaves
     * getItemCount at 0 with no header row.
     */
    private void addHeader(List<AppInfo> apps) {
        if(showHeader && apps.size() > 0) {
            apps.add(0, null);
            notifyItemInserted(0);
        }
    }

    /**
     * Swaps in new empty lists instead of clearing in place, so a list handed to setApps is not
     * emptied.
     */
    public void clear() {
        allApps = new ArrayList<>();
        displayedApps = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * These totals feed only the header; the full refresh makes RecyclerView rebind it with the
     * new values.
     */
    public void setStorageSizes(long systemSize, long cacheSize, long freeSize, long totalSpace) {
        this.systemSize = systemSize;
        this.cacheSize = cacheSize;
        this.freeSize = freeSize;
        this.totalSpace = totalSpace;
        notifyDataSetChanged();
    }

    /**
     * Sorting runs before filtering, so the filtered list inherits the sorted order; the result
     * always starts with the header marker if any app is left.
     */
    public void filterAndSort(Context context, final SortOrder order, String query) {
        // A null or empty query means no filtering: every app is copied into displayedApps.
        final boolean hasQuery = query != null && !query.equals("");
        // Example: after setApps resets sortOrder to null, a call with APP_NAME sorts; a second
        // call with APP_NAME skips the sort and only refilters.
        final boolean sort = order != sortOrder;

        if(sort) {
            sortOrder = order;
            // Sorting a copy and then reassigning leaves the caller's list from setApps in its
            // original order.
            List<AppInfo> resortedApps = new ArrayList<>(allApps);
            Collections.sort(resortedApps, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo app1, AppInfo app2) {
                    int ret = 0;
                    switch (order) {
                        case APP_NAME:
                            // Case is ignored, so "alpha" sorts before "Beta".
                            ret = app1.getAppName().compareToIgnoreCase(app2.getAppName());
                            break;
                        // Example: sizes 10 and 30 compare 30 with 10, giving > 0, so the 10-byte
                        // app sorts after the 30-byte one.
                        case CACHE_SIZE:
                            // descending
                            ret = Long.compare(app2.getCacheSize(), app1.getCacheSize());
                            break;
                        // Returning 0 keeps the two apps in their current relative order, since
                        // Collections.sort is stable.
                        default:
                            break;
                    }
                    return ret;
                }
            });
            allApps = resortedApps;
        }

        if(hasQuery) {
            final List<AppInfo> modelFilter = new ArrayList<>();
            Locale locale;
            try {
                // The resource configuration's locale drives lowercasing, so matching follows the
                // app's language; a NullPointerException on this chain falls back to the JVM
                // default locale.
                locale = context.getResources().getConfiguration().locale;
            }catch(NullPointerException e) {
                locale = Locale.getDefault();
            }
            for(AppInfo appInfo : allApps) {
                // Substring match after lowercasing both sides in the same locale; for example,
                // query "CAM" matches "Camera".
                if (appInfo.getAppName().toLowerCase(locale).contains(query.toLowerCase(locale))) {
                    modelFilter.add(appInfo);
                }
            }
            displayedApps = modelFilter;
            // A filtered list gets the header too, but only if at least one app matched.
            addHeader(displayedApps);
        } else {
            displayedApps = new ArrayList<>(allApps);
            addHeader(displayedApps);
        }

        // A full refresh follows addHeader's notifyItemInserted, so RecyclerView rebinds
        // everything, including the header.
        notifyDataSetChanged();
    }

    /**
     * The list is stored by reference, not copied. Resetting sortOrder to null makes filterAndSort
     * sort for any non-null order.
     */
    public void setApps(Context context, List<AppInfo> apps, SortOrder order, String query) {
        this.allApps = apps;
        sortOrder = null;
        // An empty list skips sorting and filtering; addHeader adds nothing for it, so nothing is
        // displayed.
        if(allApps.size() > 0) {
            filterAndSort(context, order, query);
        } else {
            displayedApps = new ArrayList<>(allApps);
            addHeader(displayedApps);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the header row when present; for example, 5 apps with a header gives 6.
        return displayedApps.size();
    }

    @Override
    public long getItemId(int position) {
        AppInfo app = displayedApps.get(position);
        // The header gets id 0. AppInfo does not override hashCode, so app ids come from object
        // identity, and a new AppInfo for the same package gets a new id.
        return app != null ? app.hashCode() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 (header) and type 1 (app) must match the cases handled in onCreateViewHolder.
        return displayedApps.get(position) == null ? 0 : 1;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Dispatches on the holder's class rather than on position, so the header null is never
        // dereferenced here.
        if(viewHolder instanceof AppViewHolder) {
            AppInfo appInfo = displayedApps.get(i);
            ((AppViewHolder) viewHolder).setIcon(appInfo.getIcon());
            ((AppViewHolder) viewHolder).setName(appInfo.getAppName());
            ((AppViewHolder) viewHolder).setPackageName(appInfo.getPackageName());
            ((AppViewHolder) viewHolder).setSize(appInfo.getCacheSize());
        } else if (viewHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) viewHolder).bind(systemSize, cacheSize, freeSize, totalSpace);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The holder stays null for any type other than 0 or 1; getItemViewType produces only
        // those two.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 0:
                 // attachToRoot is false because RecyclerView attaches the row view itself.
                 view = LayoutInflater.from(viewGroup.getContext())
                         .inflate(R.layout.apps_list_header, viewGroup, false);
                holder = new HeaderViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_item, viewGroup, false);
                holder = new AppViewHolder(view);
        }

        return holder;
    }

    /**
     * One app row. The package name is stored on each bind, so a recycled row opens the app it
     * currently shows.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iconView;
        private TextView nameView;
        private TextView sizeView;
        private String packageName;

        public AppViewHolder(View view) {
            super(view);

            iconView = (ImageView) view.findViewById(R.id.app_icon);
            nameView = (TextView) view.findViewById(R.id.app_name);
            sizeView = (TextView) view.findViewById(R.id.app_size);
            view.setOnClickListener(this);
        }

        public void setSize(long size) {
            // formatShortFileSize turns the byte count into a short value with a unit, following
            // the view's context.
            sizeView.setText(Formatter.formatShortFileSize(sizeView.getContext(), size));
        }

        public void setIcon(Drawable icon) {
            iconView.setImageDrawable(icon);
        }

        public void setName(String name) {
            nameView.setText(name);
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public void onClick(View view) {
            // A click before any bind has set a package does nothing.
            if(packageName != null) {
                Intent intent = new Intent();
                // This standard settings action with a "package:" URI opens the system details
                // screen for that app; CLEAR_TOP is set on the intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + packageName));
                view.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Chosen by the caller of filterAndSort; CACHE_SIZE sorts largest first.
     */
    public static enum SortOrder {
        APP_NAME,
        CACHE_SIZE;

    }
    /**
     * Storage summary row; cache size is shown in two of its views.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView cacheSpaceView;
        TextView storagePercentView;
        TextView storageSpaceView;
        private TextView cacheSizeView;
        private TextView freeSizeView;
        private TextView systemSizeView;

        public HeaderViewHolder(final View parent) {
            super(parent);
            this.systemSizeView = (TextView) parent.findViewById(R.id.systemSize);
            cacheSizeView = (TextView) parent.findViewById(R.id.cacheSize);
            freeSizeView = (TextView) parent.findViewById(R.id.freeSize);
            storagePercentView = (TextView) parent.findViewById(R.id.textStoragePer);
            storageSpaceView = (TextView) parent.findViewById(R.id.textStorageSpace);
            cacheSpaceView = (TextView) parent.findViewById(R.id.textCacheSpace);
        }

        public void bind(long systemSize, long cacheSize, long freeSize, long totalSpace) {
            // unicodeWrap keeps the number and unit in order inside right-to-left text.
            BidiFormatter bidiFormatter = BidiFormatter.getInstance();
            Context context = itemView.getContext();
            systemSizeView.setText(bidiFormatter.unicodeWrap(Formatter.formatShortFileSize(context, systemSize)));
            cacheSizeView.setText(bidiFormatter.unicodeWrap(Formatter.formatShortFileSize(context, cacheSize)));
            freeSizeView.setText(bidiFormatter.unicodeWrap(Formatter.formatShortFileSize(context, freeSize)));
            // Used percentage is rounded from a float. Example: total 64,000,000,000 and free
            // 16,000,000,000 give 48e9 × 100 / 64e9 = 75, shown as "75%".
            storagePercentView.setText(Math.round((totalSpace - freeSize) * 100f / totalSpace) + "%");
            // Shown as "used / total", where used is totalSpace minus freeSize.
            storageSpaceView.setText(bidiFormatter.unicodeWrap(Formatter.formatShortFileSize(context, totalSpace - freeSize))
                    + " / " + bidiFormatter.unicodeWrap(Formatter.formatShortFileSize(context, totalSpace)));
            cacheSpaceView.setText(bidiFormatter.unicodeWrap(Formatter.formatShortFileSize(context, cacheSize)));
        }
    }
}
