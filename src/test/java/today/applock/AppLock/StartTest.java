package today.applock.AppLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import org.robolectric.RuntimeEnvironment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import today.applock.R;
import unnamed.PrefsUtil;

/** First run: a PIN is chosen, confirmed, and stored with the security question. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void soundsPlay() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
        ShadowSettings.setCanDrawOverlays(true);
    }

    private static void type(android.app.Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            int id = activity.getResources().getIdentifier("lout_num" + digit, "id", "today.applock");
            activity.findViewById(id).performClick();
        }
    }

    @Test
    public void firstRunStoresPinQuestionAndAnswer() {
        AppFirstActivity first = Robolectric.buildActivity(AppFirstActivity.class).setup().get();
        type(first, "1234");
        Intent confirm = shadowOf(first).getNextStartedActivity();
        assertEquals(AppConfirmActivity.class.getName(), confirm.getComponent().getClassName());

        AppConfirmActivity confirmActivity = Robolectric.buildActivity(AppConfirmActivity.class, confirm).setup().get();
        type(confirmActivity, "1235");
        assertEquals(null, shadowOf(confirmActivity).getNextStartedActivity());
        type(confirmActivity, "1234");
        Intent email = shadowOf(confirmActivity).getNextStartedActivity();
        assertEquals(AppConfirmEmailActivity.class.getName(), email.getComponent().getClassName());

        AppConfirmEmailActivity emailActivity = Robolectric.buildActivity(AppConfirmEmailActivity.class, email).setup().get();
        emailActivity.findViewById(R.id.ivNext).performClick();
        assertEquals("", PrefsUtil.getString2(context, "pin"));
        ((EditText) emailActivity.findViewById(R.id.etAnswer)).setText("blue");
        emailActivity.findViewById(R.id.ivNext).performClick();
        Intent start = shadowOf(emailActivity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("1234", PrefsUtil.getString2(context, "pin"));
        assertEquals("blue", PrefsUtil.getString2(context, "security_answer"));
        assertEquals(context.getResources().getStringArray(R.array.array_question)[0], PrefsUtil.getString2(context, "security_question"));
        assertEquals(0, PrefsUtil.getInt2(context, "login_type"));
    }
}
