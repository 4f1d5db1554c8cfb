package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

/**
 * The tool pages hosted by a BaseActivity2: they reach it through activity, and may list the
 * installed apps.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
    protected BaseActivity2 activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a BaseActivity2 throws ClassCastException here.
        activity = (BaseActivity2) context;
    }

    @Override
    public void onClick(View v) {
    }

    /** Fills the list with the installed apps that are not part of the system. */
    public void prepareApps(ArrayList<RunningAppInfo> apps) {
        PackageManager pm = activity.getPackageManager();
        // Flags 0 asks for no extra details; applicationInfo and versionName still come.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo info = packages.get(i);
            // Updated system apps keep FLAG_SYSTEM too, so they are left out.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                RunningAppInfo app = new RunningAppInfo();
                app.setIcon(info.applicationInfo.loadIcon(pm));
                app.setAppName(info.applicationInfo.loadLabel(pm).toString());
                app.setPackageName(info.packageName);
                app.setVersionName(info.versionName);
                // Can be null when the installer is not known.
                app.setInstallerName(pm.getInstallerPackageName(info.packageName));
                app.setUid(info.applicationInfo.uid);
                // Appends without clearing, so a second call adds every app again.
                apps.add(app);
            }
        }
    }
}
