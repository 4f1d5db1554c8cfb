/*
 * Fills running_app_item rows from the RunningAppInfo list that ArrayAdapter holds, and inflates a
 * row only when the list has none to recycle. The checked state comes from isSelected, so toggling
 * it is left to whoever handles the row click.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.ArrayList;
import today.applock.R;

/**
 * The rows of the uninstall list: each app's icon, name and size, and whether it is selected.
 */
public class InstalledAppAdapter extends ArrayAdapter<RunningAppInfo> {
    public InstalledAppAdapter(Context context, ArrayList<RunningAppInfo> apps) {
        super(context, R.layout.running_app_item, apps);
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.running_app_item, parent, false);
            CheckBox selected = (CheckBox) row.findViewById(R.id.cb_kill);
            // The row's tap selects: the box only shows it.
            selected.setClickable(false);
            // A focusable child would take focus from the row, and the list's item click would
            // stop firing.
            selected.setFocusable(false);
        }
        // Every field is set on each call, including the checked state, because a recycled row
        // still shows the last app it held.
        RunningAppInfo app = getItem(position);
        ((ImageView) row.findViewById(R.id.iv_running_icon)).setImageDrawable(app.getIcon());
        ((TextView) row.findViewById(R.id.txt_running_appname)).setText(app.getAppName());
        ((TextView) row.findViewById(R.id.txt_running_app_size)).setText(app.getSize());
        ((CheckBox) row.findViewById(R.id.cb_kill)).setChecked(app.isSelected());
        return row;
    }
}
