/*
 * Tests the first-run and change-PIN flows by chaining activities: each step builds the next
 * activity from the intent the previous one started, so the extras one screen sets reach the next.
 * A PIN typed on AppFirstActivity must be matched on AppConfirmActivity. It is stored only by the
 * last screen, AppConfirmEmailActivity or AppChangePasswordDoneActivity. Keypad typing, sound
 * setup and player checks come from PinUnlockTest.
 */
package today.applock.AppLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import today.applock.R;
import unnamed.PrefsUtil;

/** First run: a PIN is chosen, confirmed, and stored with the security question. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Fresh for each test, so the first-run test starts with no PIN stored.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void soundsPlay() {
        PinUnlockTest.soundsPlayOverOtherApps();
    }

    private static void type(android.app.Activity activity, String digits) {
        // Delegates to the shared keypad helper, which looks up the lout_num keys by name.
        PinUnlockTest.type(activity, digits);
    }

    @Test
    public void firstRunStoresPinQuestionAndAnswer() {
        AppFirstActivity first = Robolectric.buildActivity(AppFirstActivity.class).setup().get();
        // On the first screen the confirm prompt is hidden.
        assertFalse(first.findViewById(R.id.txt_Confirm_password).isShown());
        // Started after setup, so it counts only the players made by the four key presses.
        List<ShadowMediaPlayer> clicks = PinUnlockTest.players();
        type(first, "1234");
        PinUnlockTest.assertSoundsReleased(clicks);
        Intent confirm = shadowOf(first).getNextStartedActivity();
        assertEquals(AppConfirmActivity.class.getName(), confirm.getComponent().getClassName());

        AppConfirmActivity confirmActivity = Robolectric.buildActivity(AppConfirmActivity.class, confirm).setup().get();
        TextView prompt = (TextView) confirmActivity.findViewById(R.id.txt_Confirm_password);
        assertTrue(prompt.isShown() && prompt.getText().length() > 0);
        // A mismatched PIN such as 1235 starts nothing and sets an animation on the row holding
        // the dots.
        type(confirmActivity, "1235");
        assertEquals(null, shadowOf(confirmActivity).getNextStartedActivity());
        assertTrue(((View) confirmActivity.findViewById(R.id.img_dot1).getParent()).getAnimation() != null);
        type(confirmActivity, "1234");
        Intent email = shadowOf(confirmActivity).getNextStartedActivity();
        assertEquals(AppConfirmEmailActivity.class.getName(), email.getComponent().getClassName());

        AppConfirmEmailActivity emailActivity = Robolectric.buildActivity(AppConfirmEmailActivity.class, email).setup().get();
        // Tapping Next with an empty answer saves nothing, so the PIN read back is the empty
        // default.
        emailActivity.findViewById(R.id.ivNext).performClick();
        assertEquals("", PrefsUtil.getString(context, "pin"));
        ((EditText) emailActivity.findViewById(R.id.etAnswer)).setText("blue");
        emailActivity.findViewById(R.id.ivNext).performClick();
        Intent start = shadowOf(emailActivity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        // With an answer given, the PIN, the answer, the untouched first entry of array_question
        // and login_type 0 are all stored together.
        assertEquals("1234", PrefsUtil.getString(context, "pin"));
        assertEquals("blue", PrefsUtil.getString(context, "security_answer"));
        assertEquals(context.getResources().getStringArray(R.array.array_question)[0], PrefsUtil.getString(context, "security_question"));
        assertEquals(0, PrefsUtil.getInt(context, "login_type"));
    }

    @Test
    public void changePinFromTheDrawerStoresTheNewPin() {
        // A PIN and login_type 1 are preset so that the change can be seen resetting login_type to
        // 0.
        PrefsUtil.putString(context, "pin", "1234");
        PrefsUtil.putInt(context, "login_type", 1);
        StartActivity main = Robolectric.buildActivity(StartActivity.class).setup().get();
        ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
        int item = java.util.Arrays.asList(context.getResources().getStringArray(R.array.drawer_items)).indexOf("Change PIN");
        // The drawer row starts AppFirstActivity again, and its intent is passed on so that the
        // flow ends on the done screen.
        drawer.performItemClick(null, item, item);
        Intent change = shadowOf(main).getNextStartedActivity();
        assertEquals(AppFirstActivity.class.getName(), change.getComponent().getClassName());

        AppFirstActivity first = Robolectric.buildActivity(AppFirstActivity.class, change).setup().get();
        type(first, "5678");
        AppConfirmActivity confirm = Robolectric.buildActivity(AppConfirmActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        type(confirm, "5678");
        Intent done = shadowOf(confirm).getNextStartedActivity();
        AppChangePasswordDoneActivity doneActivity = Robolectric.buildActivity(AppChangePasswordDoneActivity.class, done).setup().get();
        // The new PIN is only written once ivDone is tapped on the done screen.
        doneActivity.findViewById(R.id.ivDone).performClick();
        assertEquals("5678", PrefsUtil.getString(context, "pin"));
        assertEquals(0, PrefsUtil.getInt(context, "login_type"));
    }
}
