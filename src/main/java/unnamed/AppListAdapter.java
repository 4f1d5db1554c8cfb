/*
 * Adapts a list of ThemeConfig items to rows of a ListView. setApps swaps in the whole list and
 * setLocked flips one item's downloaded flag; each then calls notifyDataSetChanged so that getView
 * redraws. getView builds a row in code only once and refills its three children on every call.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the lock list: each app's icon, its name and whether it is locked. An app's package
 * is its ThemeConfig's thumbUrl, and downloaded means locked.
 */
public class AppListAdapter extends BaseAdapter {
    private final Context context;
    private List<ThemeConfig> apps = new ArrayList<ThemeConfig>();

    public AppListAdapter(Context context) {
        this.context = context;
    }

    public void setApps(List<ThemeConfig> apps) {
        // Keeps the caller's list itself, not a copy, so later changes to it show at the next
        // redraw.
        this.apps = apps;
        notifyDataSetChanged();
    }

    public ThemeConfig getApp(int position) {
        return apps.get(position);
    }

    public void setLocked(int position, boolean locked) {
        apps.get(position).downloaded = locked;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item once setApps replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // The children are read back by index below: 0 is the 96-pixel icon, 1 the name and 2
            // the status.
            row.addView(new ImageView(context), 96, 96);
            for (int i = 0; i < 2; i++) {
                TextView text = new TextView(context);
                text.setTextColor(Color.WHITE);
                text.setPadding(16, 16, 16, 16);
                // The name gets width 0 with weight 1, so it takes the space left over after the
                // icon and the wrap-content status text.
                row.addView(text, new LinearLayout.LayoutParams(i == 0 ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, i == 0 ? 1 : 0));
            }
        }
        ThemeConfig app = apps.get(position);
        // A package that is no longer installed clears the icon, so a recycled row does not keep
        // the previous app's picture.
        try {
            ((ImageView) row.getChildAt(0)).setImageDrawable(context.getPackageManager().getApplicationIcon(app.getThumbUrl()));
        } catch (PackageManager.NameNotFoundException e) {
            ((ImageView) row.getChildAt(0)).setImageDrawable(null);
        }
        ((TextView) row.getChildAt(1)).setText(app.getName());
        ((TextView) row.getChildAt(2)).setText(app.downloaded ? "Locked" : "Unlocked");
        return row;
    }
}
