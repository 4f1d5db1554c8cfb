/*
 * Runs as a sticky foreground service that polls which app is in the foreground and may open a
 * lock screen when that package is listed in the app database. onStartCommand has
 * refreshForegroundApp create an AppCheckTask and then schedules that task on the shared Timer.
 * Each run finds the foreground package with getForegroundPackage, walks the database cursor, and
 * gates any launch on the "Lock" string in the "pref" file, which readPref and savePref share.
 * onDestroy and onTaskRemoved each try to bring the service back, the first by a broadcast and the
 * second by an alarm.
 */
package today.applock.AppLock;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import today.applock.Activity.GestureLock.AppGestureLockActivity;
import today.applock.Activity.PatternLock.AppPatternLockActivity;

import unnamed.AppDatabaseHelper;
import unnamed.PrefsUtil;

@SuppressLint("NewApi")
public class RetriveRunningAppService extends Service {

    /**
     * Handed to every client by onBind; LocalBinder declares no methods, so binding gives a client
     * nothing beyond the connection itself.
     */
    private final LocalBinder binder = new LocalBinder();
    SharedPreferences.Editor prefsEditor;
    private String currentPackage = null;
    /**
     * The task the Timer runs. refreshForegroundApp replaces it only when it is null or when
     * cancel() reports that it still had pending runs, and onStartCommand then schedules whatever
     * task it holds.
     */
    private TimerTask checkTask;
    /**
     * A single Timer thread runs each AppCheckTask in turn. Once onDestroy cancels the Timer, it
     * accepts no new tasks.
     */
    private Timer timer = new Timer();
    private SharedPreferences defaultPrefs;
    private SharedPreferences prefs;
    private String lastForegroundPackage = "";
    private ActivityManager activityManager2;
    private static String activityManager = "";
    long startTime = System.currentTimeMillis();
    long lastTime = 0;
    boolean running = false;

    /**
     * Returns the most recently used package from usage stats on API 21 and above, or the first
     * running process name below that. When the stats query yields nothing, it returns the literal
     * "NULL".
     */
    private String getForegroundPackage() {
        String topPackageName = "NULL";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // The window covers the last 1,000,000 ms, about 16.7 minutes, so an app untouched for
            // longer than that cannot be reported.
            List<UsageStats> appList = usageStatsManager.queryUsageStats(
                    UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);

            if (appList != null && appList.size() > 0) {
                // Keyed by last-used time so that lastKey() is the newest: entries used at 100 and
                // 250 give the package used at 250. Two entries with the same time collapse to
                // whichever was put last.
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : appList) {
                    mySortedMap.put(usageStats.getLastTimeUsed(),
                            usageStats);
                }
                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    topPackageName = mySortedMap.get(
                            mySortedMap.lastKey()).getPackageName();
                }
            }
        } else {
            ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = mActivityManager.getRunningAppProcesses();
            // Treats the head of the process list as the foreground app, so the order of that list
            // decides the result.
            ActivityManager.RunningAppProcessInfo topProcess = processes.get(0);
            topPackageName = topProcess.processName;
        }
        Log.e("adapter", "Current App in foreground is: " + topPackageName);

        return topPackageName;
    }

    /**
     * Reads a string from the private "pref" file and falls back to "0". The lock check compares
     * against "False", so a missing key never matches.
     */
    private String readPref(String key) {
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        return prefs.getString(key, "0");
    }

    /**
     * Installs a fresh AppCheckTask for onStartCommand to schedule and prints the current
     * foreground package. The package found here is only printed; the task resolves its own
     * package on every run.
     */
    private void refreshForegroundApp() {
        if (checkTask == null || checkTask.cancel()) {
            checkTask = new AppCheckTask();

            final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            String packageName = null;

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                packageName = getForegroundPackage();
            } else {
                packageName = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
            }
            System.out.println("DD-" + packageName);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {


        super.onDestroy();
        // Stops the polling thread before the restart signal, so this instance runs no further
        // lock checks.
        timer.cancel();
        Intent intent = new Intent();
        System.out.println("RestartService");
        // Broadcasts the "RestartService" action so that any receiver registered for it can start
        // the service again.
        intent.setAction("RestartService");
        sendBroadcast(intent);


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = defaultPrefs.edit();
        // Must come before schedule, which needs the task created here. The first run starts at
        // once, and each later run starts 300 ms after the previous one finishes, because this
        // form of schedule uses a fixed delay.
        refreshForegroundApp();
        timer.schedule(checkTask, 0, 300);
        Notification notification = new Notification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_ALL;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // Promotes the service to the foreground under notification id 1 while it polls.
        startForeground(1, notification);


        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again.
        return START_STICKY;

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
        restartServiceIntent.setPackage(getPackageName());
        // Request code 1 with FLAG_ONE_SHOT makes this pending intent usable for a single start.
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
        // Restarts this service 3000 ms of elapsed realtime after its task is removed.
        // ELAPSED_REALTIME does not wake a sleeping device, so the restart may wait until the
        // device wakes.
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 3000, restartServicePendingIntent);
        super.onTaskRemoved(rootIntent);
    }

    public class LocalBinder extends Binder {
    }

    /**
     * Runs on the Timer thread: picks the lock screen for the stored login type, finds the
     * foreground package, and launches the lock when that package is in the database and "Lock"
     * reads "False".
     */
    class AppCheckTask extends TimerTask {
        private String foregroundPackage;
        private AppDatabaseHelper dbHelper;
        private Cursor cursor;

        public void run() {
            Intent intent = null;


            // login_type selects the lock screen: 0 opens NewActivity1, 1 opens the pattern lock
            // and 3 opens the gesture lock.
            if (PrefsUtil.getIntSetting(RetriveRunningAppService.this, "login_type") == 0) {
                intent = new Intent(RetriveRunningAppService.this, NewActivity1.class);
                System.out.println("DDDD=3");
            } else if (PrefsUtil.getIntSetting(RetriveRunningAppService.this, "login_type") == 1) {
                intent = new Intent(RetriveRunningAppService.this, AppPatternLockActivity.class);
            } else if (PrefsUtil.getIntSetting(RetriveRunningAppService.this, "login_type") == 3) {
                intent = new Intent(RetriveRunningAppService.this, AppGestureLockActivity.class);
            }
            // A service has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activityManager2 = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

            // On API 21+ the foreground package comes from usage stats, below from the top task;
            // either is then matched against the database.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                foregroundPackage = getForegroundPackage();
            } else {
                foregroundPackage = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
            }
            // The database is opened and closed on every run, so each check sees the current list
            // of locked packages.
            dbHelper = new AppDatabaseHelper(RetriveRunningAppService.this);
            dbHelper.open();
            cursor = dbHelper.getCursor("getapppackage");
            cursor.moveToFirst();
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    // Compares each row's packagename column without regard to case. Once a row
                    // matches, savePref has set "Lock" to "True", so later rows in the same run
                    // cannot launch again.
                    if (foregroundPackage.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("packagename")))
                            && readPref("Lock").equalsIgnoreCase("False")) {
                        // Setting "True" before the launch stops the following runs from reopening
                        // the lock for the same app until something stores "False" again.
                        savePref("Lock", "True");
                        // valid_edapplock is the toggle that SettingActivity writes. A value of 1
                        // suppresses the launch, although the flag above has already been set.
                        if (PrefsUtil.getInt(RetriveRunningAppService.this, "valid_edapplock") == 0) {
                            // The lock screen receives the matched package under the "Packagename"
                            // extra.
                            intent.putExtra("Packagename", foregroundPackage);
                            startActivity(intent);
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            dbHelper.close();
            try {
                // Sleeping holds the single Timer thread. With fixed-delay scheduling the next run
                // starts 300 ms after this one ends, so runs come roughly every 1.3 s plus the
                // time the query takes.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Writes with commit(), which stores synchronously, so the next run's readPref already sees
     * the new value.
     */
    private void savePref(String key, String value) {
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
        return;
    }
}
