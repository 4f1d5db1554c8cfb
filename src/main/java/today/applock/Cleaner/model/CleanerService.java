/*
 * Runs as a bound service whose CleanerBinder hands clients the service object. scanCache and
 * cleanCache each return at once and do their work on a new thread. The scan asks the package
 * manager, by reflection, for every installed app's cache size, one app at a time; the clean asks
 * it to free storage. Progress and results reach the listener through tell, posted to the main
 * thread, while scanning, cleaning and cacheSize are volatile so callers on any thread read the
 * latest values.
 */
package today.applock.Cleaner.model;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import unnamed.AppInfo;

/**
 * Finds the installed apps' cache sizes and frees the caches, on a thread of its own, through the
 * package manager's hidden getPackageSizeInfo and freeStorageAndNotify. The listener hears of
 * each step on the main thread.
 */
public class CleanerService extends Service {
    public interface CleanerListener {
        void onScanStarted(Context context);

        void onScanProgress(Context context, int current, int max);

        void onScanFinished(Context context, List<AppInfo> apps);

        void onCleanStarted(Context context);

        void onCleanFinished(Context context, boolean success);
    }

    public class CleanerBinder extends Binder {
        public CleanerService getService() {
            return CleanerService.this;
        }
    }

    private final CleanerBinder binder = new CleanerBinder();
    /**
     * Bound to the main looper, so every listener call runs on the UI thread, whichever thread
     * posted it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CleanerListener listener;
    /**
     * Written by the worker threads and read by callers on other threads.
     */
    private volatile boolean scanning, cleaning;
    /**
     * Total cache found by the last scan; a successful clean sets it to 0 and a failed one leaves
     * it.
     */
    private volatile long cacheSize;

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setOnActionListener(CleanerListener listener) {
        this.listener = listener;
    }

    public boolean isScanning() {
        return scanning;
    }

    public boolean isCleaning() {
        return cleaning;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    /**
     * The listener is checked when the posted call runs, not when it is posted, so clearing the
     * listener drops calls already queued; calls run in the order posted.
     */
    private void tell(Runnable call) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    call.run();
                }
            }
        });
    }

    public void scanCache() {
        scanning = true;
        tell(() -> listener.onScanStarted(this));
        new Thread(new Runnable() {
            @Override
            public void run() {
                PackageManager pm = getPackageManager();
                List<ApplicationInfo> installed = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                final List<AppInfo> apps = new ArrayList<AppInfo>();
                long total = 0;
                for (int i = 0; i < installed.size(); i++) {
                    ApplicationInfo app = installed.get(i);
                    // Blocks until the system answers, so packages are measured one after another.
                    long cache = cacheOf(pm, app.packageName);
                    // Apps with no cache, or whose size could not be read, are left out but still
                    // count toward progress.
                    if (cache > 0) {
                        apps.add(new AppInfo(app.packageName, pm.getApplicationLabel(app).toString(), pm.getApplicationIcon(app), cache));
                        total += cache;
                    }
                    // With 120 installed apps, progress goes from 1/120 to 120/120.
                    final int current = i + 1;
                    tell(() -> listener.onScanProgress(CleanerService.this, current, installed.size()));
                }
                // Set before scanning is cleared and before the finish is posted, so a listener
                // reading getCacheSize then sees the new total.
                cacheSize = total;
                scanning = false;
                tell(() -> listener.onScanFinished(CleanerService.this, apps));
            }
        }).start();
    }

    private long cacheOf(PackageManager pm, String packageName) {
        // A one-element array lets the anonymous observer hand its result back.
        final long[] cache = {0};
        // The latch turns the asynchronous observer callback into a blocking call.
        final CountDownLatch done = new CountDownLatch(1);
        try {
            Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            getPackageSizeInfo.invoke(pm, packageName, new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                    if (succeeded) {
                        cache[0] = stats.cacheSize + stats.externalCacheSize;
                    }
                    // Counted down on failure too, so the await below returns in both cases.
                    done.countDown();
                }
            });
            done.await();
        } catch (Exception e) {
            Log.e("CleanerService", "no size for " + packageName, e);
        }
        return cache[0];
    }

    public void cleanCache() {
        cleaning = true;
        tell(() -> listener.onCleanStarted(this));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean[] success = {false};
                final CountDownLatch done = new CountDownLatch(1);
                try {
                    PackageManager pm = getPackageManager();
                    Method freeStorage = pm.getClass().getMethod("freeStorageAndNotify", String.class, long.class, IPackageDataObserver.class);
                    // Asks for Long.MAX_VALUE bytes of free space, more than any device holds, so
                    // the system frees as much cache as it can.
                    freeStorage.invoke(pm, null, Long.MAX_VALUE, new IPackageDataObserver.Stub() {
                        @Override
                        public void onRemoveCompleted(String packageName, boolean succeeded) {
                            success[0] = succeeded;
                            done.countDown();
                        }
                    });
                    done.await();
                } catch (Exception e) {
                    Log.e("CleanerService", "caches not freed", e);
                }
                if (success[0]) {
                    cacheSize = 0;
                }
                cleaning = false;
                tell(() -> listener.onCleanFinished(CleanerService.this, success[0]));
            }
        }).start();
    }
}
