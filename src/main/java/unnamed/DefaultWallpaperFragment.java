/*
 * Shows the app's six bundled wallpapers in a two-column grid. onCreateView inflates the layout
 * and calls setupGrid. setupGrid queues loadWallpapers on a Handler. loadWallpapers builds one
 * item per drawable id, installs a WallpaperAdapter and hides the progress bar. onDestroyView
 * removes a queued load so it cannot run against a dropped view.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import today.applock.R;

public class DefaultWallpaperFragment extends Fragment {
    private RecyclerView recyclerView;
    private ArrayList<WallpaperItem> wallpapers;
    /**
     * The order of the ids sets each wallpaper's grid position, and that position is what the
     * adapter stores when a wallpaper is applied.
     */
    public static int[] wallpaperIds = {R.drawable.applock_0, R.drawable.applock_1, R.drawable.applock_2,
            R.drawable.applock_3, R.drawable.applock_4, R.drawable.applock_5};
    View rootView;
    public void setupGrid(){
        recyclerView = (RecyclerView)rootView.findViewById(R.id.gridWallPaper);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(layoutManager);
        // Loading is deferred by 200 ms, so the decode runs on the main thread after the view is
        // returned. onDestroyView drops a load still waiting.
        loadHandler.postDelayed(loadRunnable, 200);
    }

    /**
     * new Handler() binds to the Looper of the thread that constructs the fragment, normally the
     * main thread, so the posted load touches views on that thread.
     */
    private Handler loadHandler = new Handler();

    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            loadWallpapers();
        }
    };

    /**
     * Each item's name is the resource entry name of its drawable. WallpaperAdapter compares this
     * name with the saved wallpaper name to mark the applied one.
     */
    public void loadWallpapers(){
        wallpapers = new ArrayList<WallpaperItem>();
        WallpaperItem wallpaper = null;
        for (int i=0; i < wallpaperIds.length; i++){
            wallpaper = new WallpaperItem();
            wallpaper.setDrawable(getResources().getDrawable(wallpaperIds[i]));
            wallpaper.name = getResources().getResourceEntryName(wallpaperIds[i]);
            wallpapers.add(wallpaper);
        }
        // The adapter is set only after all six drawables are loaded, and then the progress bar is
        // hidden.
        recyclerView.setAdapter(new WallpaperAdapter(getActivity(), wallpapers));
        rootView.findViewById(R.id.pb).setVisibility(View.GONE);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment manager attaches the
        // returned view itself.
        rootView = inflater.inflate(R.layout.fragment_newwallpaper, container, false);
        setupGrid();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        loadHandler.removeCallbacks(loadRunnable);
        super.onDestroyView();
    }
}
