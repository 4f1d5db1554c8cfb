/*
 * Lists installed apps with their storage size so the user can pick several and ask the system to
 * uninstall them. onCreate registers a package broadcast receiver, and onActivityCreated builds
 * the shared app and result lists and calls reloadApps, which runs loadAppsTask on a worker
 * thread. That task fills the app list, sends one asynchronous size query per package, spins until
 * the observer has collected as many results as there are apps, copies each size onto its app,
 * then posts to the UI thread to show the list.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import today.applock.R;

public class UninstallAppListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ImageView progressBar;
    private RelativeLayout uninstallListLayout;
    private ArrayList<RunningAppInfo> apps;

    private InstalledAppAdapter appAdapter;
    private ListView appListView;
    private Button uninstallButton;

    private volatile boolean loadComplete;
    private ArrayList<PackageSizeInfo> sizeResults;
    private Thread scanThread;

    /**
     * Stores val in the fragment arguments so it survives recreation by the system.
     */
    public static UninstallAppListFragment newInstance(int val) {
        UninstallAppListFragment f = new UninstallAppListFragment();

        Bundle args = new Bundle();
        args.putInt("val", val);
        f.setArguments(args);

        return f;
    }

    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter also admits delete and restart actions, but only a package removal
            // reloads the list.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                reloadApps();
            }
        }
    };

    private void reloadApps() {
        // A scan still running for an earlier reload is stopped before the list is refilled.
        if (scanThread != null) {
            // join blocks the calling thread until the old scan returns at one of its interrupt
            // checks, so the old and new scans do not fill apps at the same time.
            scanThread.interrupt();
            try {
                scanThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        apps.clear();
        activity.startProgress(progressBar);
        uninstallListLayout.setVisibility(View.GONE);

        scanThread = new Thread(loadAppsTask);
        scanThread.start();
    }

    private Runnable loadAppsTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Preparing
                prepareApps(apps);
                // Results and the completion flag are reset before the first query is sent, so
                // counting starts from zero for this scan.
                sizeResults.clear();

                loadComplete = false;

                for (int i = 0; i < apps.size(); i++) {
                    String packageName = apps.get(i).getPackageName();
                    queryPackageSize(packageName);

                    // Thread.interrupted also clears the flag; a stop request makes the task
                    // return without posting the UI update.
                    if (Thread.interrupted())
                        return;
                }

                // Wait until every size query has reported back
                while (loadComplete != true) {
                    // loadComplete is volatile, so this busy loop sees the flag set by the
                    // observer on another thread.
                    if (Thread.interrupted()) {
                        System.out.println("intruptted");
                        return;
                    }
                }

                // Results arrive in any order, so each app takes the size reported for its package.
                for (int i = 0; i < apps.size(); i++) {
                    for (PackageSizeInfo info : sizeResults)
                        if (apps.get(i).getPackageName().equals(info.packageName))
                            apps.get(i).setSize(info.sizeText);

                    if (Thread.interrupted())
                        return;
                }
            }
            catch(Exception ex)
            {
                // Any other failure is printed and the list is still shown with whatever sizes
                // were already set.
                ex.printStackTrace();
            }

            // Views are touched only on the UI thread; the adapter is attached here so the list
            // appears once sizes are filled.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.stopProgress(progressBar);
                    uninstallListLayout.setVisibility(View.VISIBLE);
                    appListView.setAdapter(appAdapter);
                }
            });
        }
    };

    /**
     * Calls getPackageSizeInfo through reflection with an observer, and the size arrives later in
     * PackageStatsObserver. If reflection fails, the error is printed and this package is reported
     * as failed, so the scan still gets one result per app.
     */
    private void queryPackageSize(final String packageName) {
        boolean queried = false;
        try {
            PackageManager pm = activity.getPackageManager();
            // The method is looked up on the runtime class of the package manager, so a missing
            // method ends in NoSuchMethodException and the failed-result fallback.
            java.lang.reflect.Method getPackageSizeInfo = pm.getClass().getMethod(
                    "getPackageSizeInfo", String.class, IPackageStatsObserver.class);

            PackageStatsObserver packageSizeObserver = new PackageStatsObserver();
            getPackageSizeInfo.invoke(pm, packageName, packageSizeObserver);
            queried = true;

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (!queried)
            new PackageStatsObserver().onGetStatsCompleted(new PackageStats(packageName), false);
    }

    /**
     * Adds one PackageSizeInfo per reported package, without a size or package when the query
     * failed. Loading is marked complete when the result count equals the app count. Results can
     * arrive on several binder threads at once, so they are added under the list's lock.
     */
    class PackageStatsObserver extends IPackageStatsObserver.Stub {
        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
            PackageSizeInfo info = new PackageSizeInfo();
            if (succeeded && pStats != null) {
                // Bytes are summed and divided down to whole KB, truncating: 3,145,728 bytes gives
                // 3072 KB.
                long totalSize = (pStats.cacheSize + pStats.codeSize + pStats.dataSize) / 1024L;    /*--------------------kb-----------------------------------*/

                // From 1024 KB up the text is MB with one decimal: 3072 KB becomes 3.0MB, while
                // 800 KB stays 800KB.
                if (totalSize >= 1024L) {
                    info.sizeText = activity.decimalFormat.format((float) totalSize / 1024f) + "MB";
                } else {
                    info.sizeText = String.valueOf(totalSize) + "KB";
                }
                info.packageName = pStats.packageName;
            }
            // Adding and comparing under one lock means the callback whose result makes the counts
            // equal is the one that sets loadComplete.
            synchronized (sizeResults) {
                sizeResults.add(info);

                if (apps.size() == sizeResults.size()) {
                    loadComplete = true;
                }
            }
        }
    }

    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_DELETE);
        filter.addAction(Intent.ACTION_PACKAGE_RESTARTED);
        // The package scheme is needed because these broadcasts carry a package URI; without it
        // the filter matches none of them.
        filter.addDataScheme("package");

        activity.registerReceiver(packageReceiver, filter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        apps = new ArrayList<RunningAppInfo>();
        // The shared activity format is set before the scan starts, because the observer formats
        // MB sizes with it.
        activity.decimalFormat = new DecimalFormat("0.0");
        sizeResults = new ArrayList<>();
        // The adapter wraps the same list the scan fills, but is attached to the view only when a
        // scan finishes.
        appAdapter = new  InstalledAppAdapter(activity, apps);

        reloadApps();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.btnUninstall:
                // Starts one uninstall request per selected app; selections are not cleared here,
                // and a resulting removal broadcast triggers a full reload.
                for(int i = 0; i < apps.size(); i ++)
                    if(apps.get(i).isSelected()) {
                        Intent deleteIntent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + apps.get(i).getPackageName()));
                        startActivity(deleteIntent);
                    }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerPackageReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uninstall_app_list, container, false);

        this.appListView = (ListView) view.findViewById(R.id.listViewUninstallApp);
        this.appListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        this.appListView.setOnItemClickListener(this);
        this.progressBar = (ImageView) view.findViewById(R.id.pBar);
        this.uninstallListLayout = (RelativeLayout) view.findViewById(R.id.uninstallListLayout);

        this.uninstallButton = (Button) view.findViewById(R.id.btnUninstall);
        uninstallButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in onCreate, keeping the two calls paired over the
        // fragment's life.
        activity.unregisterReceiver(packageReceiver);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Interrupts without waiting, so the scan stops at its next check after the fragment
        // leaves the activity.
        if (scanThread != null)
            scanThread.interrupt();

        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RunningAppInfo info = apps.get(position);

        // Each tap flips the flag that onClick later reads when sending uninstall requests.
        info.setSelected(!info.isSelected());
        appAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
