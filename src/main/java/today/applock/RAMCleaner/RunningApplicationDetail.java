/*
 * Memory booster screen. loadApps fills two lists shared with RunningAppsAdapter: the running
 * apps, each with its memory in MB, and the auto-close section. That section starts with the apps
 * saved in MemBoostDbHelper, checked, and adds the running apps not saved. The boost button kills
 * the checked running apps' background processes, starts AutoKillAppService and reloads both
 * lists; refreshSummary totals the checked running apps.
 */
package today.applock.RAMCleaner;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import today.applock.R;
import today.applock.RAMCleaner.pinnedheader.PinnedHeaderListView;
import today.applock.RAMCleaner.services.AutoKillAppService;
import unnamed.BaseActivity;
import unnamed.MemBoostDbHelper;
import unnamed.RunningAppInfo;
import unnamed.RunningAppsAdapter;

/**
 * The memory booster: the running apps, to check and kill, and the auto-close list, whose apps
 * AutoKillAppService kills on every boost.
 */
public class RunningApplicationDetail extends BaseActivity {
    public MemBoostDbHelper autoCloseManager;
    public Dialog loadingDialog;
    /**
     * Handed to the adapter; loadApps clears and refills these same lists, then calls
     * notifyDataSetChanged.
     */
    private final ArrayList<RunningAppInfo> runningApps = new ArrayList<RunningAppInfo>();
    private final ArrayList<RunningAppInfo> autoCloseApps = new ArrayList<RunningAppInfo>();
    private RunningAppsAdapter adapter;
    private TextView summary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.running_app_detail);
        summary = (TextView) findViewById(R.id.tv_summary);
        loadingDialog = new ProgressDialog(this);
        autoCloseManager = new MemBoostDbHelper(this, "mem_boost.db", 1);
        adapter = new RunningAppsAdapter(this, runningApps, autoCloseApps);
        ((PinnedHeaderListView) findViewById(R.id.list_running)).setAdapter(adapter);
        findViewById(R.id.btn_boost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                for (int i = 0; i < runningApps.size(); i++) {
                    if (runningApps.get(i).isSelected()) {
                        // killBackgroundProcesses ends only background processes, so a foreground
                        // app keeps running.
                        am.killBackgroundProcesses(runningApps.get(i).getPackageName());
                    }
                }
                startService(new Intent(RunningApplicationDetail.this, AutoKillAppService.class));
                loadApps();
            }
        });
        loadApps();
    }

    /** An app's name, icon and package, or null when it is not installed. */
    private RunningAppInfo describe(String packageName) {
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            RunningAppInfo app = new RunningAppInfo();
            app.setPackageName(packageName);
            app.setAppName(pm.getApplicationLabel(info).toString());
            app.setIcon(pm.getApplicationIcon(info));
            return app;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The running apps other than this one, with their memory; then the auto-close list, checked,
     * followed by the running apps that are not on it, unchecked. A running app shows the same size
     * in both sections.
     */
    void loadApps() {
        runningApps.clear();
        autoCloseApps.clear();
        // Reopens the database if an earlier close left it shut.
        if (!autoCloseManager.database.isOpen()) {
            autoCloseManager.openDatabase();
        }
        ArrayList<RunningAppInfo> saved = autoCloseManager.getAllRunningApps();
        ArrayList<String> savedPackages = new ArrayList<String>();
        // Saved apps that are no longer installed are dropped, and savedPackages grows in step
        // with autoCloseApps, so a package's index in one is its row in the other.
        for (int i = 0; i < saved.size(); i++) {
            RunningAppInfo app = describe(saved.get(i).getPackageName());
            if (app != null) {
                app.setSelected(true);
                autoCloseApps.add(app);
                savedPackages.add(app.getPackageName());
            }
        }
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        for (int i = 0; processes != null && i < processes.size(); i++) {
            ActivityManager.RunningAppProcessInfo process = processes.get(i);
            // Names the process by its first package, or by the process name when it lists none.
            String packageName = process.pkgList != null && process.pkgList.length > 0 ? process.pkgList[0] : process.processName;
            RunningAppInfo app = describe(packageName);
            // Apps the package manager does not know, and this app itself, are left out.
            if (app != null && !packageName.equals(getPackageName())) {
                // getTotalPss is in kilobytes, so 51200 gives 50.0 MB.
                app.setSizeMb(am.getProcessMemoryInfo(new int[]{process.pid})[0].getTotalPss() / 1024f);
                runningApps.add(app);
                int savedRow = savedPackages.indexOf(packageName);
                // A saved app reuses its checked row. An unsaved one gets a new object from
                // describe, so its check is separate from its entry in the running list.
                RunningAppInfo autoClose = savedRow >= 0 ? autoCloseApps.get(savedRow) : describe(packageName);
                // A saved package keeps one row, sized by its last process; an unsaved one with
                // several processes gets one row per process in both lists.
                autoClose.setSizeMb(app.getSizeMb());
                if (savedRow < 0) {
                    autoCloseApps.add(autoClose);
                }
            }
        }
        adapter.notifyDataSetChanged();
        refreshSummary();
    }

    public void refreshSummary() {
        int checked = 0;
        float memory = 0;
        // Counts only the running list, so checks in the auto-close section do not change the
        // total; two checked apps of 50.5 and 20 MB show "2 apps checked, 70.5 MB".
        for (int i = 0; i < runningApps.size(); i++) {
            if (runningApps.get(i).isSelected()) {
                checked++;
                memory += runningApps.get(i).getSizeMb();
            }
        }
        summary.setText(checked + " apps checked, " + memory + " MB");
    }

    public void showLoading(Dialog dialog) {
        dialog.show();
    }

    public void hideLoading(Dialog dialog) {
        dialog.dismiss();
    }
}
