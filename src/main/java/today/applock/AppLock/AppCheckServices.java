/*
 * Background service that watches for a locked app reaching the foreground and shows the lock that
 * matches the stored "login_type". A Timer runs checkTask every 500 ms on its own thread. Each
 * tick reloads the locked package list from LockManager and asks isLockedAppForeground, which also
 * records the matched package in currentPackage. Dialog work is posted through overlayView, an
 * invisible view added to the window, so it runs on the main thread. lastPackage stops the lock
 * from firing again for the same app, and it is cleared whenever no locked app is in front.
 * onDestroy stops the timer and closes the dialog, and onTaskRemoved starts the service again.
 */
package today.applock.AppLock;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import today.applock.Activity.GestureLock.AppGestureLockActivity;

import unnamed.LockManager;
import unnamed.PasscodeDialog;
import unnamed.PatternLockDialog;
import unnamed.PrefsUtil;

public class AppCheckServices extends Service {
    /**
     * Package for which the lock was last shown; "" means none. It is compared with
     * String.matches, so its value is read as a regular expression, not tested for plain equality.
     */
    public static String lastPackage = "";
    public static String currentPackage = "";
    /**
     * Only gates the gesture-lock activity launch. showLockScreen sets it back to true after every
     * call, so setting it to false suppresses at most one launch.
     */
    public static boolean lockEnabled = true;
    private Timer checkTimer;
    private Context appContext = null;
    LockManager lockedAppsProvider;
    List<String> lockedApps;
    /**
     * Holds whichever dialog was shown last, so dismissLockDialog and onDestroy can close it.
     */
    private Dialog lockDialog;
    ImageView overlayView;
    private WindowManager windowManager;

    /**
     * True when this class appears among the running services with a nonzero pid. In this class
     * the result only feeds a log line.
     */
    public static boolean isServiceRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (int i = 0; i < services.size(); i++) {
                System.out.println("DD-DD-" + services);
                if (AppCheckServices.class.getName().equals(services.get(i).service.getClassName())
                        && services.get(i).pid != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Pattern lock, used for login_type 1. Its listener overrides nothing, so closing it is left
     * to the dialog itself or to dismissLockDialog.
     */
    private void showLockDialog() {
        PatternLockDialog openPassDialog = new PatternLockDialog(getApplicationContext(), new PatternLockDialog.Listener() {
        }, currentPackage);
        openPassDialog.setCanceledOnTouchOutside(false);
        openPassDialog.setCancelable(false);
        // TYPE_PHONE lets the dialog draw over other apps. The feature request must come before
        // show.
        openPassDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        openPassDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        openPassDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        openPassDialog.getWindow().setGravity(Gravity.CENTER);
        openPassDialog.show();
        lockDialog = openPassDialog;
    }

    /**
     * Passcode lock, used for login_type 0. It dismisses itself on unlock while lastPackage stays
     * set, so the same app does not lock again until another app or no locked app comes to the
     * front.
     */
    private void showDismissDialog() {
        PasscodeDialog dismissPasscodeDialog = new PasscodeDialog(getApplicationContext(), new PasscodeDialog.UnlockListener() {

            @Override
            public void onUnlocked(Dialog dialog) {
                dialog.dismiss();
            }
        }, currentPackage);
        dismissPasscodeDialog.setCanceledOnTouchOutside(false);
        dismissPasscodeDialog.setCancelable(false);
        dismissPasscodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dismissPasscodeDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        dismissPasscodeDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dismissPasscodeDialog.getWindow().setGravity(Gravity.CENTER);
        dismissPasscodeDialog.show();
        lockDialog = dismissPasscodeDialog;

    }

    /**
     * Runs on the Timer thread; the dialogs must be created on the main thread, which is why both
     * branches post to overlayView. The overlayView null checks skip UI work on any tick that runs
     * before onCreate adds the view.
     */
    private TimerTask checkTask = new TimerTask() {
        public void run() {
            if (lockedAppsProvider != null) {
                // Reloaded on every tick, so changes to the locked list take effect within about
                // 500 ms.
                lockedApps = lockedAppsProvider.getLockedApps(AppCheckServices.this);
            }
            System.out.println("First-" + lockedApps);
            if (isLockedAppForeground()) {
                if (overlayView != null) {
                    overlayView.post(new Runnable() {
                        public void run() {
                            // trigger the lock only when the locked app in foreground has changed.
                            if (!currentPackage.matches(lastPackage)) {
                                // remember lastPackage, to prevent trigger many times.
                                triggerLock();
                                lastPackage = currentPackage;
                            }
                        }
                    });
                }
            } else {
                if (overlayView != null) {
                    overlayView.post(new Runnable() {
                        public void run() {
                            dismissLockDialog(); // here, dismiss (lock dialog).
                        }
                    });
                }
                // no locked app in foreground: dismiss the (lock dialog) if it's visible
                // and reset the lastPackage, to re-trigger again when a locked app
                // comes to foreground.

            }
            // Only produces a log line; it does not affect locking.
            if (isServiceRunning(appContext)) {
                System.out.println("DD-START");
            }
        }
    };

    void triggerLock() {
        showLockScreen();
    }

    /**
     * On API levels above 20 the foreground package is the most recently used package in today's
     * usage stats. On older levels it is the top activity of the first running task. Returns true
     * only on an exact match with a locked package, and then sets currentPackage as a side effect.
     */
    public boolean isLockedAppForeground() {
        String foregroundTaskPackageName = "";

        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        // Queried on every call, but the task list is used only on the older-API path below.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(5);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            // Kept only when usage stats come back null; otherwise the stats result replaces it.
            foregroundTaskPackageName = am.getRunningAppProcesses().get(0).processName;
            final UsageStatsManager usm = (UsageStatsManager) appContext.getSystemService(Context.USAGE_STATS_SERVICE);

            // the most recently used package is taken as the foreground one
            List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, System.currentTimeMillis());
            if (stats != null) {
                // Sorted by last-used time, so lastKey picks the newest. For example, if A was
                // last used at 1000 and B at 2000, B is taken. Entries with equal times overwrite
                // each other.
                SortedMap<Long, UsageStats> runningTask = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : stats) {
                    runningTask.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (runningTask.isEmpty()) {
                    Log.d("AppCheckServices", "isEmpty Yes");
                    foregroundTaskPackageName = "";
                } else {
                    foregroundTaskPackageName = runningTask.get(runningTask.lastKey()).getPackageName();
                    Log.d("AppCheckServices", "isEmpty No : " + foregroundTaskPackageName);
                }
            }
            // A null locked list skips the loop and yields false.
            for (int i = 0; lockedApps != null && i < lockedApps.size(); i++) {
                if (foregroundTaskPackageName.equals(lockedApps.get(i))) {
                    currentPackage = lockedApps.get(i);
                    return true;
                }
            }

            return false;
        }
        // Pre-Lollipop path.
        if (tasks.size() > 0) {
            ComponentName topActivity = tasks.get(0).topActivity;
            for (int i = 0; lockedApps != null && i < lockedApps.size(); i++) {
                if (topActivity.getPackageName().equals(lockedApps.get(i))) {
                    currentPackage = lockedApps.get(i);
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Clearing lastPackage first means the next locked app to come to the front, even the same
     * one, triggers the lock again. Any exception from dismiss is only printed.
     */
    void dismissLockDialog() {
        lastPackage = "";
        try {
            if (lockDialog != null && lockDialog.isShowing()) lockDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the lock by login_type: 0 passcode dialog, 1 pattern dialog, 3 gesture activity. Any
     * other value shows nothing, but lockEnabled is still reset.
     */
    void showLockScreen() {
        if (appContext == null) {
            appContext = getApplicationContext();
        }
        if (PrefsUtil.getInt(this, "login_type") == 0) {
            showDismissDialog();

        } else if (PrefsUtil.getInt(this, "login_type") == 1) {
            showLockDialog();
        } else if (PrefsUtil.getInt(this, "login_type") == 3) {
            Intent i = new Intent(this, AppGestureLockActivity.class);
            // NEW_TASK is required to start an activity from a service context.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("Packagename", currentPackage);
            if (lockEnabled) {
                startActivity(i);
            }
        }

        lockEnabled = true;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        lockedAppsProvider = new LockManager();
        if (lockedAppsProvider != null) {
            lockedApps = lockedAppsProvider.getLockedApps(appContext);
        }

        lockEnabled = true;
        System.out.println("First-1" + lockedApps);
        checkTimer = new Timer();
        // First run after 500 ms, then every 500 ms.
        checkTimer.schedule(checkTask, 500, 500);

        windowManager = (WindowManager) getSystemService(Service.WINDOW_SERVICE);
        // Invisible and non-focusable. It exists to give the timer thread a handler on the main
        // thread through post.
        overlayView = new ImageView(this);
        overlayView.setVisibility(View.GONE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // Offsets of half the screen width and height from the top-center gravity; the view is
        // GONE, so they have no visible effect.
        params.x = getApplicationContext().getResources().getDisplayMetrics().widthPixels / 2;
        params.y = getApplicationContext().getResources().getDisplayMetrics().heightPixels / 2;
        windowManager.addView(overlayView, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (overlayView != null) {
            // Removed before the timer is cancelled; ticks already queued still hold the view
            // reference for posting.
            windowManager.removeView(overlayView);
        }
        // The task and its timer thread end with the service.
        checkTask.cancel();
        checkTimer.cancel();
        // A cancelled TimerTask cannot be scheduled again, so nothing is lost by dropping it.
        checkTask = null;
        try {
            if (lockDialog != null && lockDialog.isShowing()) lockDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(this, "Destroy CAll Ser", Toast.LENGTH_SHORT).show();

        Intent intent = new Intent("com.android.techtrainner");
        intent.putExtra("yourvalue", "torestore");
        // Sent after cleanup, so any receiver acting on it finds the timer already stopped.
        sendBroadcast(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Starts this service again when the user removes the app's task, for example by swiping
        // it out of recents.
        startService(new Intent(this,getClass()));

    }

}
