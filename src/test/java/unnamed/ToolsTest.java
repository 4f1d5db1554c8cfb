/*
 * Opens drawer items of StartActivity and checks the two tool pages. The uninstall test installs a
 * large app and one whose size query fails through FailingSizePackageManager. It waits for the
 * list adapter, then checks the sizes and the delete intent that the uninstall button sends. The
 * system info test draws the spinner with native graphics and sends a battery broadcast, then
 * reads the labels.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.app.ApplicationPackageManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import today.applock.AppLock.SettingsTest;
import today.applock.AppLock.StartActivity;
import today.applock.Cleaner.CleanerTest;
import today.applock.R;

/** The uninstall list and the system information page. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /** Robolectric's package manager sizes every package; a device can fail one, answering with no stats. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class FailingSizePackageManager extends ShadowApplicationPackageManager {
        /**
         * Only com.example.unsized fails; every other package is passed on to Robolectric's own
         * sizing.
         */
        @Implementation
        @Override
        protected void getPackageSizeInfoAsUser(String packageName, int userId, Object observer) {
            if (!packageName.equals("com.example.unsized")) {
                super.getPackageSizeInfoAsUser(packageName, userId, observer);
                return;
            }
            // The answer is posted to the main looper, so it arrives only when the looper idles,
            // with null stats and false for success.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    ((IPackageStatsObserver) observer).onGetStatsCompleted(null, false);
                } catch (RemoteException e) {
                    // The lambda cannot throw the checked RemoteException, so it is wrapped.
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    @Test
    @Config(shadows = FailingSizePackageManager.class)
    public void uninstallListsAppsWithSizesAndDeletesTheSelected() throws Exception {
        // Installs com.example.big at 3 * 1024 * 1024 bytes, which the list must show as "3.0MB".
        CleanerTest.installBigApp(context, 0, 3 * 1024 * 1024);
        // An app whose size query fails keeps its row, with no size.
        PackageInfo unsized = new PackageInfo();
        unsized.packageName = "com.example.unsized";
        unsized.applicationInfo = new ApplicationInfo();
        unsized.applicationInfo.packageName = unsized.packageName;
        // The flag marks the app as installed.
        unsized.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        // The package is installed before the screen starts, so the list is built with it.
        shadowOf(context.getPackageManager()).installPackage(unsized);
        StartActivity main = Robolectric.buildActivity(StartActivity.class).setup().get();
        SettingsTest.openDrawerItem(main, "Uninstall apps");
        ListView list = (ListView) main.findViewById(R.id.listViewUninstallApp);
        // The adapter is set asynchronously; polls up to 50 times, 50 ms apart, idling the main
        // looper.
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // -1 means not found; if the big app were missing, getItem(-1) below would fail.
        int row = -1, unsizedRow = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((RunningAppInfo) list.getAdapter().getItem(i)).getPackageName().equals("com.example.big")) {
                row = i;
            } else if (((RunningAppInfo) list.getAdapter().getItem(i)).getPackageName().equals(unsized.packageName)) {
                // A failed size query must leave the row's size null.
                assertNull(((RunningAppInfo) list.getAdapter().getItem(i)).getSize());
                unsizedRow = i;
            }
        }
        assertTrue(unsizedRow >= 0);
        assertEquals("3.0MB", ((RunningAppInfo) list.getAdapter().getItem(row)).getSize());
        // Selects the big app's row; no view is needed for the click.
        list.performItemClick(null, row, row);
        main.findViewById(R.id.btnUninstall).performClick();
        // Uninstalling asks the system with ACTION_DELETE and a package: URI rather than removing
        // the app itself.
        Intent delete = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.big", delete.getDataString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void systemInfoShowsTheDeviceAndBattery() {
        // Native graphics mode is needed so that drawing writes real pixels to the bitmap.
        StartActivity main = Robolectric.buildActivity(StartActivity.class).setup().get();
        SettingsTest.openDrawerItem(main, "System info");
        View spinner = main.findViewById(R.id.pBar);
        Bitmap drawn = Bitmap.createBitmap(spinner.getWidth(), spinner.getHeight(), Bitmap.Config.ARGB_8888);
        spinner.draw(new Canvas(drawn));
        // A pixel at the top centre of the spinner must not be 0, which is fully transparent.
        assertTrue(drawn.getPixel(spinner.getWidth() / 2, 1) != 0);
        // The sticky broadcast carries only a level, which must be shown as 57 followed by a
        // percent sign.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("57%", ((TextView) main.findViewById(R.id.txt_system_battery)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.systemInfoLayout).getVisibility());
        // The manufacturer label must show some text; its exact value depends on the runtime.
        assertTrue(((TextView) main.findViewById(R.id.txt_system_manufacturer)).getText().length() > 0);
    }
}
