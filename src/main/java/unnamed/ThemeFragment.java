/*
 * Shows the file names, not the paths, from the hidden videos directory in a plain ListView,
 * inside the page built by page, which PinLockFragment also uses. The list loads when the view is
 * created. It loads again on resume if refreshNeeded was set, and the flag is cleared before
 * loading.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import java.io.File;
import java.util.ArrayList;
import today.applock.AppLock.AppChooseVideos;

/**
 * Despite its name, the hidden videos: a list of the files in AppChooseVideos.hiddenVideosPath,
 * reloaded when a video was hidden (refreshNeeded), and a button that hides more.
 */
public class ThemeFragment extends Fragment {
    public static boolean refreshNeeded;
    private final ArrayList<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        // load needs adapter, so it runs only after the adapter is created.
        load();
        return page(this, "Hide videos", AppChooseVideos.class, list);
    }

    /** A page of hidden files: a button that opens the screen which hides more, over their list. */
    static View page(final Fragment fragment, String label, final Class<?> opens, View list) {
        LinearLayout root = new LinearLayout(fragment.getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        Button hide = new Button(fragment.getActivity());
        hide.setText(label);
        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment starts the screen, so the launch goes through the fragment's host
                // activity.
                fragment.startActivity(new Intent(fragment.getActivity(), opens));
            }
        });
        root.addView(hide);
        // The button is added first, so it sits above the list in the vertical layout.
        root.addView(list);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshNeeded) {
            refreshNeeded = false;
            load();
        }
    }

    private void load() {
        names.clear();
        File[] files = new File(AppChooseVideos.hiddenVideosPath).listFiles();
        // A missing or unreadable directory makes listFiles return null, and the list comes out
        // empty.
        for (int i = 0; files != null && i < files.length; i++) {
            names.add(files[i].getName());
        }
        adapter.notifyDataSetChanged();
    }
}
