/*
 * Tests start MainLockScreenView either directly or through ServiceClass's screen-on receiver, and
 * read its pager, its battery label and whether its overlay is still attached. The last test goes
 * through StartActivity's wallpaper page to store a lock background. Default SharedPreferences
 * keys lock and "2" steer the screen, and PrefsUtil holds the wallpaper choice. Sound and overlay
 * setup comes from PinUnlockTest.
 */
package today.applock.LockScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import today.applock.AppLock.PinUnlockTest;
import today.applock.AppLock.SettingsTest;
import today.applock.AppLock.StartActivity;
import today.applock.R;
import unnamed.PrefsUtil;

/** The phone lock screen on screen-on, unlocking it by paging, and choosing a wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The lock screen may draw over other apps, and its players need known media.
        PinUnlockTest.soundsPlayOverOtherApps();
    }

    @Test
    public void screenOnOpensTheLockScreenUnlessTurnedOff() {
        // Creating the service registers its screen-on handling; the controller is not kept.
        Robolectric.buildService(ServiceClass.class).create();
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        Intent lock = shadowOf(context).getNextStartedActivity();
        assertEquals(MainLockScreenView.class.getName(), lock.getComponent().getClassName());

        // commit writes synchronously, so the next broadcast sees lock=false and opens nothing.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("lock", false).commit();
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(context).getNextStartedActivity());
    }

    @Test
    public void pagingToTheFirstPageUnlocks() {
        MainLockScreenView lock = Robolectric.buildActivity(MainLockScreenView.class).setup().get();
        // The pager opens on page 1, with page 0 acting as the unlock page.
        assertEquals(1, lock.pager.getCurrentItem());
        lock.pager.findViewById(R.id.btnBoost).performClick();
        // One second of looper time lets the boost finish before the memory view is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(android.view.View.VISIBLE, lock.pager.findViewById(R.id.memory).getVisibility());
        lock.pager.setCurrentItem(0);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void pagingStopsInModeTwo() {
        // Key "2" set to 2 is the mode in which paging to page 0 must not finish the screen.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("2", 2).commit();
        ActivityController<MainLockScreenView> screen = Robolectric.buildActivity(MainLockScreenView.class).setup();
        MainLockScreenView lock = screen.get();
        lock.pager.setCurrentItem(0);
        assertFalse(lock.isFinishing());
        // Closed while still locked, the screen takes its overlay with it.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's detachment shows that the overlay was removed.
        assertFalse(lock.pager.isAttachedToWindow());
    }

    @Test
    public void aChargerKeepsTheBatteryLevelAndItsLowColour() {
        ActivityController<MainLockScreenView> screen = Robolectric.buildActivity(MainLockScreenView.class).setup();
        MainLockScreenView lock = screen.get();
        // Sticky, so the level can be read even by code that registers after this broadcast; only
        // EXTRA_LEVEL 15 is given.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 15));
        shadowOf(Looper.getMainLooper()).idle();
        TextView battery = (TextView) lock.pager.findViewById(R.id.txtPer);
        assertEquals("15 %", battery.getText().toString());
        context.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        // After power connects, the label keeps "15 %" and the red colour for a low level.
        assertEquals("15 %", battery.getText().toString());
        assertEquals(Color.RED, battery.getCurrentTextColor());
        // Closed, so its overlay and clock leave no work for later tests.
        screen.pause().stop().destroy();
    }

    @Test
    public void chosenWallpaperBecomesTheLockBackground() throws Exception {
        StartActivity main = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Left within 200 ms, the wallpaper page drops the load it had waiting.
        SettingsTest.openDrawerItem(main, "Wallpaper");
        // Settings is opened before the wallpaper page has had 200 ms, and a second later the test
        // comes back to Wallpaper.
        SettingsTest.openDrawerItem(main, "Settings");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        SettingsTest.openDrawerItem(main, "Wallpaper");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.gridWallPaper);
        RecyclerView.Adapter adapter = grid.getAdapter();
        // Six wallpapers, with the loading spinner pb in the grid's parent hidden after one
        // second.
        assertEquals(6, adapter.getItemCount());
        assertEquals(View.GONE, ((View) grid.getParent()).findViewById(R.id.pb).getVisibility());
        ArrayList<View> labels = new ArrayList<>();
        grid.getChildAt(1).findViewsWithText(labels, "Selected", View.FIND_VIEWS_WITH_TEXT);
        // No Selected label on the item at position 1.
        assertTrue(labels.isEmpty());
        // A holder is made and bound for position 3 directly, without the grid laying it out.
        RecyclerView.ViewHolder fourth = adapter.createViewHolder(grid, 0);
        adapter.bindViewHolder(fourth, 3);
        fourth.itemView.findViewById(R.id.ivWallpaper).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen wallpaper is stored as digit_bg, then pattern_bg, off the main thread.
        for (int i = 0; i < 50 && PrefsUtil.getIconDrawable(context, "pattern_bg") == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Choosing position 3 stores applock_3 under wallpapaer_name, along with both backgrounds.
        assertEquals("applock_3", PrefsUtil.getStringOrResourceName(context, "wallpapaer_name"));
        assertTrue(PrefsUtil.getIconDrawable(context, "digit_bg") != null);
        assertTrue(PrefsUtil.getIconDrawable(context, "pattern_bg") != null);
    }
}
