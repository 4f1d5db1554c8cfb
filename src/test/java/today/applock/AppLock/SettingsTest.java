/*
 * Tests the settings rows, reached both from StartActivity's drawer and from SettingActivity,
 * checking that each tap flips an int flag in PrefsUtil between 0 and 1 or starts the expected
 * screen. They also test the icon-hide switch together with MySecretCodeReceiver. openDrawerItem
 * is shared with LockScreenTest. The hide test relies on order: the dial code must do nothing
 * while the launcher is visible, and must open StartActivity only once hiding is confirmed.
 */
package today.applock.AppLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.app.AlertDialog;
import android.widget.ListView;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import today.applock.R;
import today.applock.ServiceReceiver.MySecretCodeReceiver;
import unnamed.PrefsUtil;

/** The settings rows, hiding the launcher icon, and the dial code that opens the hidden app. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Typed as Application so that shadowOf(context) exposes the application-wide queue of started
     * activities.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    public static void openDrawerItem(StartActivity main, String title) {
        // The position is the title's index in drawer_items, and it is passed as both position and
        // id; a title that is not in the array gives -1.
        int item = Arrays.asList(main.getResources().getStringArray(R.array.drawer_items)).indexOf(title);
        ((ListView) main.findViewById(R.id.drawer_list)).performItemClick(null, item, item);
        // Idling lets the page switch posted by the click finish before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsRowsFlipTheirFlags() {
        StartActivity main = Robolectric.buildActivity(StartActivity.class).setup().get();
        openDrawerItem(main, "Settings");
        assertEquals("Setting", main.getSupportActionBar().getTitle());
        // On fresh preferences the first taps set each flag to 1.
        main.findViewById(R.id.lout_sound).performClick();
        assertEquals(1, PrefsUtil.getInt(context, "param_valid_sound"));
        main.findViewById(R.id.lout_edapplock).performClick();
        assertEquals(1, PrefsUtil.getInt(context, "valid_edapplock"));
        // Opened again on the flags set, the first taps turn them off.
        openDrawerItem(main, "Settings");
        main.findViewById(R.id.lout_sound).performClick();
        assertEquals(0, PrefsUtil.getInt(context, "param_valid_sound"));
        main.findViewById(R.id.lout_edapplock).performClick();
        assertEquals(0, PrefsUtil.getInt(context, "valid_edapplock"));
        // This flag is read through getIntSetting, and two taps must go to 1 and then back to 0.
        main.findViewById(R.id.lout_installalert).performClick();
        assertEquals(1, PrefsUtil.getIntSetting(context, "app_install_alert"));
        main.findViewById(R.id.lout_installalert).performClick();
        assertEquals(0, PrefsUtil.getIntSetting(context, "app_install_alert"));
        main.findViewById(R.id.lout_changeemail).performClick();
        assertEquals(AppChangeEmailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Each row that opens a screen is checked by the class of the next started activity.
        main.findViewById(R.id.hideapp).performClick();
        assertEquals(AppIconHideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingActivityOpensOnTheSameRows() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.lout_sound).performClick();
        assertEquals(1, PrefsUtil.getInt(context, "param_valid_sound"));
        // A new SettingActivity reads both flags as it is created, so its taps turn sound from 1
        // and edapplock from the preset 1 to 0.
        PrefsUtil.putInt(context, "valid_edapplock", 1);
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.lout_sound).performClick();
        assertEquals(0, PrefsUtil.getInt(context, "param_valid_sound"));
        settings.findViewById(R.id.lout_edapplock).performClick();
        assertEquals(0, PrefsUtil.getInt(context, "valid_edapplock"));
    }

    @Test
    public void hidingTheIconDisablesTheLauncherAndTheDialCodeOpensTheApp() {
        ComponentName launcher = new ComponentName(context, AppFirstActivity.class);
        // This is the SECRET_CODE broadcast the dialer sends for code 5555, handed straight to the
        // receiver instead of being broadcast.
        Intent dial = new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://5555"));
        new MySecretCodeReceiver().onReceive(context, dial);
        // While the icon is shown, the code must start nothing.
        assertNull(shadowOf(context).getNextStartedActivity());

        AppIconHideActivity hide = Robolectric.buildActivity(AppIconHideActivity.class).setup().get();
        hide.findViewById(R.id.ivSwitch).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming disables the launcher component and stores ishide=true in "pref".
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, context.getPackageManager().getComponentEnabledSetting(launcher));
        assertTrue(context.getSharedPreferences("pref", 0).getBoolean("ishide", false));

        new MySecretCodeReceiver().onReceive(context, dial);
        // Once the icon is hidden, the same code opens the main screen.
        assertEquals(StartActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());

        // Turning the switch back re-enables the launcher without any dialog being confirmed.
        hide.findViewById(R.id.ivSwitch).performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager().getComponentEnabledSetting(launcher));
    }
}
