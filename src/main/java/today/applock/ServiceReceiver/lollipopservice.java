/*
 * Polls for the foreground app every 500 ms on a Timer thread and opens a lock screen when a
 * package from the locked table comes to the front. onCreate loads the locked set once from
 * getapppackage. PollTask calls checkForegroundApp. While lockChecker is disabled, that method
 * launches the lock activity chosen by login_type and records the package in the static
 * lastPackage. While it is enabled, it disables it once the front package differs from lastPackage
 * and is not this app. onStartCommand starts the timer on a START or missing action and stops it
 * otherwise.
 */
package today.applock.ServiceReceiver;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import today.applock.Activity.GestureLock.AppGestureLockActivity;
import today.applock.Activity.PatternLock.AppPatternLockActivity;
import today.applock.AppLock.NewActivity1;

import unnamed.AppDatabaseHelper;
import unnamed.PrefsUtil;
import unnamed.LockChecker;

@SuppressWarnings("ALL")
public class lollipopservice extends Service {

    HashMap<String, Boolean> lockedApps;
    Timer timer;
    public static String lastPackage;
    LockChecker lockChecker;
    Context context;

    public lollipopservice() {
    }


    /**
     * Returns the string "NULL" when nothing is found. Before Lollipop it reads the top running
     * task. From Lollipop on it queries daily usage stats for the last 1000*1000 ms, which is 16
     * min 40 s. A TreeMap keyed by lastTimeUsed puts the most recent use at lastKey; for equal
     * times the stat later in the list wins. Without usage access the list is empty, so "NULL" is
     * returned.
     */
    private String getForegroundPackage() {

        String currentApp = "NULL";


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
            currentApp = foregroundTaskInfo.topActivity.getPackageName();
        } else {

            UsageStatsManager usm = (UsageStatsManager) getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
            if (appList != null && appList.size() > 0) {
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : appList) {
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);

                }
                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    currentApp = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                }
            }
        }
        return currentApp;
    }

    /**
     * login_type 0 gives NewActivity1 with num "4", 1 gives the pattern lock and 3 gives the
     * gesture lock. Any other value, for example 2, returns null; checkForegroundApp then launches
     * nothing but still sets lastPackage.
     */
    public Intent createLockIntent() {
        Intent launch = null;

        if (PrefsUtil.getIntSetting(getApplicationContext(), "login_type") == 0) {
            launch = new Intent(getApplicationContext(), NewActivity1.class);
            Bundle extras = new Bundle();
            extras.putString("num", "4");
            launch.putExtras(extras);
        } else if (PrefsUtil.getIntSetting(getApplicationContext(), "login_type") == 1) {
            launch = new Intent(getApplicationContext(), AppPatternLockActivity.class);
        } else if (PrefsUtil.getIntSetting(getApplicationContext(), "login_type") == 3) {
            launch = new Intent(getApplicationContext(), AppGestureLockActivity.class);
        }
        return launch;
    }

    /**
     * Collects the packagename of every row in getapppackage, whatever its flag, into a map whose
     * values are all true. Any exception while reading is swallowed, and the rows read so far are
     * kept.
     */
    public HashMap<String, Boolean> loadLockedApps() {
        HashMap<String, Boolean> lockedappsList = new HashMap<String, Boolean>();
        AppDatabaseHelper appDb = new AppDatabaseHelper(getApplicationContext());
        appDb.open();
        try {
            Cursor mCursor = appDb.getCursor("getapppackage");
            if ((null != mCursor) && (mCursor.getCount() > 0)) {
                mCursor.moveToFirst();
                do {

                    lockedappsList.put(mCursor.getString(mCursor.getColumnIndex("packagename")), true);
                } while (mCursor.moveToNext());
            }
            mCursor.close();
        } catch (Exception e) {
        }
        appDb.close();

        return lockedappsList;
    }

    /**
     * Cancels and purges the timer, then clears it so that a later START creates a new one, and
     * stops this service. Nothing happens when no timer exists.
     */
    public void stopTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
                stopService(new Intent(getApplicationContext(), lollipopservice.class));
            }

        } catch (Exception e) {
        }
    }

    /**
     * Runs on the Timer thread every 500 ms. Every exception is swallowed, so one failing tick
     * does not stop later ticks.
     */
    public void checkForegroundApp() {
        try {

            if (lockChecker.isEnabled()) {
                String currentApps = getForegroundPackage();

                System.out.println("=====Unlockk**************=========" + lastPackage + "====" + currentApps);
                // With lastPackage unset, the enabled state is cleared at once.
                if (lastPackage == null) {
                    lockChecker.setEnabled(false);
                } else if (!lastPackage.equalsIgnoreCase(currentApps)) {
                    // A switch to this app's own package keeps the enabled state; any other new
                    // package clears it.
                    if(!currentApps.equalsIgnoreCase(getPackageName())) {
                        lockChecker.setEnabled(false);
                        System.out.println("=====Unlockk=========");
                    }
                }

            } else {
                String currentApp = getForegroundPackage();
                System.out.println("======>>>><<<<<====" + currentApp);
                if (currentApp != null) {
                    if (lockedApps.size() > 0) {
                        // While the checker stays disabled and a locked app stays in front, each
                        // tick starts the lock intent again.
                        if (lockedApps.containsKey(currentApp)) {
                            Intent passcode = createLockIntent();
                            if (passcode != null) {
                                passcode.putExtra("Packagename", currentApp);
                                passcode.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(passcode);
                            }
                            lastPackage = currentApp;
                        }
                    }
                }

            }
        } catch (Exception e) {

        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        context=this;
        lockChecker = new LockChecker(getApplicationContext());

        lockedApps = new HashMap<String, Boolean>();
        // The locked set is read only here, so rows added after creation are not seen until the
        // service is created again.
        lockedApps = loadLockedApps();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as a sticky restart delivers, makes getStringExtra throw. The catch
        // leaves check null, and it becomes START.
        String check = null;
        try {
            check = intent.getStringExtra("action");
        } catch (Exception e) {
        }
        if (check == null) {
            check = "START";
        }

        if (check.equalsIgnoreCase("START")) {
            System.out.println("=======Timertask==" + timer);
            // The null check keeps repeated START commands from creating a second poller. The
            // first poll comes after 500 ms, and polls then repeat every 500 ms at a fixed rate.
            if (timer == null) {
                timer = new Timer();
                timer.scheduleAtFixedRate(new PollTask(), 500, 500);
            }
        } else {
            stopTimer();
        }
        Log.e("==>", "START_STICKY");
        return START_STICKY;
    }


    //=====================TimerTask==========//

    public class PollTask extends TimerTask {

        @Override
        public void run() {
            checkForegroundApp();
        }
    }


}
