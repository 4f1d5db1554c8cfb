/*
 * Sets up the online wallpaper tab. It inflates the same layout as the bundled-wallpaper tab,
 * checks connectivity once, and prepares a two-column grid and a progress bar. Its page and
 * loading fields start at page 0, a limit of 5 and loading true.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Random;

import today.applock.R;

public class NetworkWallpaperFragment extends Fragment {
    private RecyclerView recyclerView;
    ProgressBar progressBar;
    private ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
    GridLayoutManager layoutManager;
    int page = 0;
    Boolean connected = false;
    NetworkChecker networkChecker;
    private boolean loading= true;
    private int currentPage = 0;
    private int pageLimit = 5;
    View rootView;
    public void setupViews(){
        networkChecker = new NetworkChecker(getActivity());
        // Connectivity is sampled once at setup and kept in connected. It is not refreshed if the
        // network changes later.
        connected = networkChecker.isNetworkAvailable();
        recyclerView = (RecyclerView)rootView.findViewById(R.id.gridWallPaper);
        layoutManager = new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(layoutManager);
        progressBar = (ProgressBar)rootView.findViewById(R.id.pb);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_newwallpaper, container, false);
        // nextInt(3) yields 0, 1 or 2. The value is only written to the log.
        int rand = new Random().nextInt(3);

        Log.e("newactvitiy","newactivity"+rand);
        setupViews();
        return rootView;

    }
}
