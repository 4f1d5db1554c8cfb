/*
 * Builds a three-column grid over the paths list, inside the page that ThemeFragment.page makes.
 * The grid loads once in onCreateView and again in onResume when another screen has set one of the
 * two static flags. load rebuilds paths from the directory listing and tells the adapter, so the
 * adapter must exist before the first load.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import com.bumptech.glide.Glide;
import java.io.File;
import java.util.ArrayList;
import today.applock.AppLock.AppChoosePhotos;
import today.applock.AppLock.FullScreenImage;
import today.applock.AppThruster.utils.SquareImageView;

/**
 * The hidden photos: a grid of the files in AppChoosePhotos.HIDDEN_DIR, reloaded when a photo was
 * hidden (shouldRefresh) or restored (unlocked), a button that hides more, and a tap that shows a
 * photo full screen.
 */
public class PinLockFragment extends Fragment {
    public static boolean shouldRefresh;
    public static boolean unlocked;
    private final ArrayList<String> paths = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        // Layout id 0 is never inflated, because getView below makes each cell itself.
        adapter = new ArrayAdapter<String>(getActivity(), 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused, and Glide loads the file into it, cropped to fill the
                // square.
                SquareImageView thumbnail = convertView != null ? (SquareImageView) convertView : new SquareImageView(getContext());
                Glide.with(getContext()).load(paths.get(position)).centerCrop().into(thumbnail);
                return thumbnail;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent show = new Intent(getActivity(), FullScreenImage.class);
                // The viewer gets a copy, so a later load does not change the list it was handed.
                show.putExtra("MediaObjects", new ArrayList<String>(paths));
                show.putExtra("Position", position);
                startActivity(show);
            }
        });
        load();
        return ThemeFragment.page(this, "Hide photos", AppChoosePhotos.class, grid);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldRefresh || unlocked) {
            // Both flags are cleared before loading, so one reload answers either flag.
            shouldRefresh = false;
            unlocked = false;
            load();
        }
    }

    private void load() {
        paths.clear();
        File[] files = new File(AppChoosePhotos.HIDDEN_DIR).listFiles();
        // listFiles gives null when the directory is missing or unreadable, which leaves the grid
        // empty. Files come in the order the listing returns them, not sorted.
        for (int i = 0; files != null && i < files.length; i++) {
            paths.add(files[i].getPath());
        }
        adapter.notifyDataSetChanged();
    }
}
