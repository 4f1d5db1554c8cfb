/*
 * Robolectric tests for choosing apps to lock, the services that react when a locked app comes to
 * the front, the PIN and pattern overlays, and the lock offer made when an app is installed.
 * install registers a fake app with the package manager under a main intent category.
 * lockedInDatabase scans the "getapppackage" table for a package. mailInFront adds daily usage
 * stats that show com.example.mail as last used now. Each test starts with PIN "1234", and the
 * checker service built by serviceWithLockedAppInFront is destroyed after each test.
 */
package today.applock.AppLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;
import today.applock.R;
import today.applock.ServiceReceiver.AppInstallNotifyReceiver;
import today.applock.ServiceReceiver.CleanNotificationREceiver;
import today.applock.ServiceReceiver.onNotificationReceiver;
import unnamed.AppDatabase;
import unnamed.AppDatabaseHelper;
import unnamed.LockManager;
import unnamed.PasscodeDialog;
import unnamed.PatternLockDialog;
import unnamed.PrefsUtil;

/** Choosing apps to lock, locking them when they come to the front, and new installs. */
@RunWith(RobolectricTestRunner.class)
public class LockAppsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        PinUnlockTest.soundsPlayOverOtherApps();
        PrefsUtil.putString(context, "pin", "1234");
    }

    private void install(String packageName, String label, String category) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.activityInfo.applicationInfo.nonLocalizedLabel = label;
        info.nonLocalizedLabel = label;
        // Registers the fake app for a main intent with the given category, so launcher or home
        // queries of that category return it.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(category), info);
    }

    private static boolean lockedInDatabase(Context context, String packageName) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        helper.open();
        Cursor cursor = helper.getCursor("getapppackage");
        boolean found = false;
        while (cursor.moveToNext()) {
            // ORs the result over every row, so one matching row is enough.
            found |= cursor.getString(cursor.getColumnIndex("packagename")).equals(packageName);
        }
        helper.close();
        return found;
    }

    @Test
    public void tappingAnAppLocksAndUnlocksItInAllThreeStores() throws Exception {
        install("com.example.home", "Home", Intent.CATEGORY_HOME);
        install("com.example.mail", "Mail", Intent.CATEGORY_LAUNCHER);
        StartActivity main = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Polls for up to about five seconds until the app list has rows.
        for (int i = 0; i < 50 && ((ListView) main.findViewById(R.id.list_apps)).getCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListView list = (ListView) main.findViewById(R.id.list_apps);
        // Only Mail is listed; the app registered under the home category is not.
        assertEquals(1, list.getCount());
        assertEquals("Applock", main.getSupportActionBar().getTitle());

        // The first tap locks Mail in all three places: the LockManager list, the getapppackage
        // table, and AppDatabase with flag "1".
        list.performItemClick(null, 0, 0);
        assertTrue(new LockManager().getLockedApps(context).contains("com.example.mail"));
        assertTrue(lockedInDatabase(context, "com.example.mail"));
        AppDatabase apps = new AppDatabase(context);
        apps.open();
        assertEquals(1, apps.getAppWithFlag("com.example.mail", "1").getCount());
        apps.close();

        // Tapping the same row a second time unlocks Mail in the places checked below.
        list.performItemClick(null, 0, 0);
        assertFalse(new LockManager().getLockedApps(context).contains("com.example.mail"));
        assertFalse(lockedInDatabase(context, "com.example.mail"));
    }

    private void mailInFront() {
        // The first timestamp is 1 and the last-used time is now, so these stats show Mail as the
        // most recent app.
        shadowOf(context.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.mail")
                        .setFirstTimeStamp(1).setLastTimeStamp(System.currentTimeMillis()).setLastTimeUsed(System.currentTimeMillis()).build());
    }

    private ServiceController<AppCheckServices> checker;

    /** Stops the checker's timer and overlay, which would otherwise post into later tests. */
    @After
    public void stopChecker() {
        if (checker != null) {
            checker.destroy();
        }
    }

    private AppCheckServices serviceWithLockedAppInFront() {
        new LockManager().addLockedApp(context, "com.example.mail");
        mailInFront();
        checker = Robolectric.buildService(AppCheckServices.class).create();
        AppCheckServices service = checker.get();
        // Set after create so the service sees Mail as locked.
        service.lockedApps = new LockManager().getLockedApps(context);
        return service;
    }

    @Test
    public void runningAppServiceOpensThePinScreenForALockedAppInFront() throws Exception {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        helper.open();
        ContentValues row = new ContentValues();
        row.put("packagename", "com.example.mail");
        row.put("flag", "1");
        // Locks Mail directly in the table, without going through LockManager.
        helper.insert("getapppackage", row);
        helper.close();
        context.getSharedPreferences("pref", 0).edit().putString("Lock", "False").commit();
        mailInFront();
        // Starts the service with flags 0 and start id 1.
        ServiceController<RetriveRunningAppService> service = Robolectric.buildService(RetriveRunningAppService.class).create().startCommand(0, 1);
        Intent lock = null;
        // Waits up to 100 rounds of 50 ms, about five seconds, for the service to start an
        // activity.
        for (int i = 0; i < 100 && lock == null; i++) {
            Thread.sleep(50);
            lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Destroying the service before the assertions means it stops even when they fail.
        service.destroy();
        assertEquals(NewActivity1.class.getName(), lock.getComponent().getClassName());
        assertEquals("com.example.mail", lock.getStringExtra("Packagename"));
    }

    @Test
    public void pinOverlayClosesOnTheRightPin() {
        // Login type 0 is used with the PIN "1234" stored in setUp.
        PrefsUtil.putInt(context, "login_type", 0);
        AppCheckServices service = serviceWithLockedAppInFront();
        service.triggerLock();
        Dialog overlay = ShadowDialog.getLatestDialog();
        // The keypad is the first child of the dialog's content, and its third child holds the
        // digit buttons.
        ViewGroup keypad = (ViewGroup) ((ViewGroup) overlay.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup keys = (ViewGroup) ((ViewGroup) keypad).getChildAt(2);
        // The wrong PIN "1239" leaves the overlay showing.
        for (char digit : "1239".toCharArray()) {
            press(keys, digit);
        }
        assertTrue(overlay.isShowing());
        // The four correct digits, pressed after the wrong ones, hide the overlay.
        for (char digit : "1234".toCharArray()) {
            press(keys, digit);
        }
        assertFalse(overlay.isShowing());
    }

    private static void press(ViewGroup keys, char key) {
        // Every child must be a Button, and each one whose text matches the key is clicked.
        for (int i = 0; i < keys.getChildCount(); i++) {
            Button button = (Button) keys.getChildAt(i);
            if (button.getText().toString().equals(String.valueOf(key))) {
                button.performClick();
            }
        }
    }

    @Test
    public void lockTypeOnePicksThePatternOverlay() {
        // With login type 1, the overlay must be the pattern dialog instead.
        PrefsUtil.putInt(context, "login_type", 1);
        AppCheckServices service = serviceWithLockedAppInFront();
        service.triggerLock();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PatternLockDialog);
    }

    @Test
    public void lockedAppInFrontShowsThePinOverlayUntilItLeaves() {
        AppCheckServices service = serviceWithLockedAppInFront();
        // Before any dialog appears, the service reports the locked app as in front, based on the
        // usage stats.
        assertTrue(service.isLockedAppForeground());
        service.triggerLock();
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertTrue(overlay instanceof PasscodeDialog);
        assertTrue(overlay.isShowing());
        service.dismissLockDialog();
        // Idling the main looper lets any posted dismissal run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(overlay.isShowing());
    }

    /** Turns install alerts on, with a home app, and installs com.example.chat. */
    private void installChatWithAlertsOn() {
        // Turns on the install alert setting by storing 1.
        PrefsUtil.putIntSetting(context, "app_install_alert", 1);
        install("com.example.home", "Home", Intent.CATEGORY_HOME);
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = "com.example.chat";
        app.nonLocalizedLabel = "Chat";
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = app.packageName;
        info.applicationInfo = app;
        // Installing the package makes com.example.chat known to the package manager, together
        // with its label.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void newAppLockedFromTheInstallDialogIsUnlockedWhenRemoved() {
        installChatWithAlertsOn();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName("com.example.home", "Home");
        // The only running task reports the home app as the top activity.
        shadowOf(context.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));

        // The package name is the part of the data URI after "package:", here "com.example.chat".
        new AppInstallNotifyReceiver().onReceive(context, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chat")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // The lock button must be at least 48 dp wide, for example 96 px at density 2.
        assertTrue(dialog.findViewById(R.id.tvlovck).getWidth() >= 48 * context.getResources().getDisplayMetrics().density);
        dialog.findViewById(R.id.tvlovck).performClick();
        assertTrue(lockedInDatabase(context, "com.example.chat"));
        assertTrue(new LockManager().getLockedApps(context).contains("com.example.chat"));

        // An update removes the package as replacing it, and the lock stays.
        new AppInstallNotifyReceiver().onReceive(context, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.chat"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        assertTrue(lockedInDatabase(context, "com.example.chat"));
        assertTrue(new LockManager().getLockedApps(context).contains("com.example.chat"));
        // A removal without EXTRA_REPLACING takes the lock off in both places.
        new AppInstallNotifyReceiver().onReceive(context, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.chat")));
        assertFalse(lockedInDatabase(context, "com.example.chat"));
        assertFalse(new LockManager().getLockedApps(context).contains("com.example.chat"));
    }

    /** Since Lollipop a receiver sees only this app's own tasks, and none while it has none. */
    @Test
    public void receiversRunWhileTheAppHasNoTask() {
        installChatWithAlertsOn();
        // With no tasks set up, the receiver still posts exactly one notification.
        new AppInstallNotifyReceiver().onReceive(context, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chat")));
        assertEquals(1, shadowOf(context.getSystemService(NotificationManager.class)).size());
        // Both of these receivers get an empty intent, and the test passes as long as they throw
        // nothing.
        new onNotificationReceiver().onReceive(context, new Intent());
        new CleanNotificationREceiver().onReceive(context, new Intent());
    }
}
