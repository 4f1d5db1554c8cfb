/*
 * Shows a list of file paths in a RecyclerView, one row per path, each row built in code as a
 * vertical LinearLayout holding two TextViews: the file name in white over the full path in light
 * gray. onCreateViewHolder builds a row and the holder picks up its two children by index.
 * onBindViewHolder fills them from the shared paths list, and getItemCount reports that list's
 * size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.File;
import java.util.ArrayList;

/**
 * One row per threat found: the file's name above its path.
 */
public class ThreatAdapter extends RecyclerView.Adapter<ThreatAdapter.ThreatHolder> {
    private final Context context;
    /**
     * The list is held by reference and is not copied, so the caller must notify the adapter after
     * changing it.
     */
    private final ArrayList<String> paths;

    public ThreatAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    static class ThreatHolder extends RecyclerView.ViewHolder {
        final TextView name, path;

        ThreatHolder(LinearLayout row) {
            super(row);
            // Child 0 is the name and child 1 is the path, in the order onCreateViewHolder adds
            // them, so reordering either place swaps the two texts.
            name = (TextView) row.getChildAt(0);
            path = (TextView) row.getChildAt(1);
        }
    }

    @Override
    public ThreatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        // These paddings are raw pixels, not dp.
        row.setPadding(24, 16, 24, 16);
        for (int i = 0; i < 2; i++) {
            TextView text = new TextView(context);
            text.setTextColor(i == 0 ? Color.WHITE : Color.LTGRAY);
            row.addView(text);
        }
        return new ThreatHolder(row);
    }

    @Override
    public void onBindViewHolder(ThreatHolder holder, int position) {
        // getName keeps only the part after the last separator, so "/sdcard/a/b.apk" shows "b.apk"
        // above the full path.
        holder.name.setText(new File(paths.get(position)).getName());
        holder.path.setText(paths.get(position));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
