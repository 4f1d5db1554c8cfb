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
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        Button hide = new Button(getActivity());
        hide.setText("Hide videos");
        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AppChooseVideos.class));
            }
        });
        root.addView(hide);
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        root.addView(list);
        load();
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
        for (int i = 0; files != null && i < files.length; i++) {
            names.add(files[i].getName());
        }
        adapter.notifyDataSetChanged();
    }
}
