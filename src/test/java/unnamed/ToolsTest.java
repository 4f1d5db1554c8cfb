package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import today.applock.AppLock.SettingsTest;
import today.applock.AppLock.StartActivity;
import today.applock.Cleaner.CleanerTest;
import today.applock.R;

/** The uninstall list and the system information page. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void uninstallListsAppsWithSizesAndDeletesTheSelected() throws Exception {
        CleanerTest.installBigApp(context, 0, 3 * 1024 * 1024);
        StartActivity main = Robolectric.buildActivity(StartActivity.class).setup().get();
        SettingsTest.openDrawerItem(main, "Uninstall apps");
        ListView list = (ListView) main.findViewById(R.id.listViewUninstallApp);
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((RunningAppInfo) list.getAdapter().getItem(i)).getPackageName().equals("com.example.big")) {
                row = i;
            }
        }
        assertEquals("3.0MB", ((RunningAppInfo) list.getAdapter().getItem(row)).getSize());
        list.performItemClick(null, row, row);
        main.findViewById(R.id.btnUninstall).performClick();
        Intent delete = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.big", delete.getDataString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void systemInfoShowsTheDeviceAndBattery() {
        StartActivity main = Robolectric.buildActivity(StartActivity.class).setup().get();
        SettingsTest.openDrawerItem(main, "System info");
        View spinner = main.findViewById(R.id.pBar);
        Bitmap drawn = Bitmap.createBitmap(spinner.getWidth(), spinner.getHeight(), Bitmap.Config.ARGB_8888);
        spinner.draw(new Canvas(drawn));
        assertTrue(drawn.getPixel(spinner.getWidth() / 2, 1) != 0);
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("57%", ((TextView) main.findViewById(R.id.txt_system_battery)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.systemInfoLayout).getVisibility());
        assertTrue(((TextView) main.findViewById(R.id.txt_system_manufacturer)).getText().length() > 0);
    }
}
