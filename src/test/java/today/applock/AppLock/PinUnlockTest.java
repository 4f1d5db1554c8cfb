/*
 * Robolectric tests drive the PIN lock screen NewActivity1 together with the launcher, the
 * intruder list HackAttempt, the security-question editor and LockActivity, and check which
 * activity each one starts and what ends up in preferences. setUp seeds PIN 1234, a question and
 * the answer rex through PrefsUtil before every test. The static helpers (type, next, players,
 * assertSoundsReleased, answer) are shared with StartTest and LockScreenTest. Results are read
 * from the shadow's started-activity queue, and each getNextStartedActivity call removes the entry
 * it returns.
 */
package today.applock.AppLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import android.support.v7.app.AlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import today.applock.R;
import unnamed.AttemptRecord;
import unnamed.HiddenFileStore;
import unnamed.LockChecker;
import unnamed.PrefsUtil;

/** Unlocking with the PIN, intruder photos, the forgotten PIN and the security question. */
@RunWith(RobolectricTestRunner.class)
public class PinUnlockTest {
    /**
     * Robolectric gives each test a fresh application and fresh preferences, so setUp has to seed
     * them again every time.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Robolectric plays a sound only for media it knows of; and the app may draw over others. */
    public static void soundsPlayOverOtherApps() {
        // Every media source is reported as lasting 50 ms with no preparation delay, so the
        // key-click sounds can be prepared and end well within the one second that
        // assertSoundsReleased idles.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
        // Settings.canDrawOverlays then returns true for screens that check it before drawing over
        // other apps.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Before
    public void setUp() {
        // This is static so that the other test classes can call it from their own setup.
        soundsPlayOverOtherApps();
        // 1234 is the right PIN that the unlock tests type, and rex is the answer that
        // forgottenPinNeedsTheRightAnswer accepts.
        PrefsUtil.putString(context, "pin", "1234");
        PrefsUtil.putString(context, "security_question", "What was the name of your first pet?");
        PrefsUtil.putString(context, "security_answer", "rex");
    }

    /** Collects the sound players that the screens create from here on. */
    static List<ShadowMediaPlayer> players() {
        // The create listener is global, and each call replaces the last one, so only players
        // created after this call are collected; the callers therefore call it after the screen is
        // set up.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    /** Plays each sound out, then checks that its player was released. */
    static void assertSoundsReleased(List<ShadowMediaPlayer> players) {
        // Advancing the paused main looper by one second lets each 50 ms player complete and be
        // released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Without this guard the loop below would pass with no sound played at all.
        assertFalse(players.isEmpty());
        for (ShadowMediaPlayer player : players) {
            // END is the state ShadowMediaPlayer enters after release().
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    static void type(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            // Each key is found by resource name, so digit '7' looks up lout_num7; a character
            // with no such id gives 0, findViewById returns null and performClick throws.
            activity.findViewById(activity.getResources().getIdentifier("lout_num" + digit, "id", "today.applock")).performClick();
        }
    }

    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started, which lets tests assert that no screen opened.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private NewActivity1 pinScreen(Intent intent) {
        // setup() takes the activity through create, start, resume and making it visible.
        return Robolectric.buildActivity(NewActivity1.class, intent).setup().get();
    }

    @Test
    public void launcherOpensTheLockScreenOfTheLockType() {
        // The array is indexed by login_type; index 2 is only a placeholder because type 2 is not
        // looped over. For example, type 1 must start AppPatternLockActivity.
        String[] screens = {NewActivity1.class.getName(), "today.applock.Activity.PatternLock.AppPatternLockActivity", null,
                "today.applock.Activity.GestureLock.AppGestureLockActivity"};
        for (int type : new int[]{0, 1, 3}) {
            PrefsUtil.putInt(context, "login_type", type);
            // A new launcher activity is built for each type, because it reads login_type as it
            // starts.
            AppFirstActivity first = Robolectric.buildActivity(AppFirstActivity.class).setup().get();
            Intent lock = shadowOf(first).getNextStartedActivity();
            assertEquals(screens[type], lock.getComponent().getClassName());
            assertTrue(lock.getBooleanExtra("from_app", false));
        }
    }

    @Test
    public void rightPinFromTheAppOpensTheMainScreen() {
        // from_app together with the app's own package means the unlock leads into the app rather
        // than back to a locked app.
        NewActivity1 screen = pinScreen(new Intent(context, NewActivity1.class).putExtra("from_app", true).putExtra("Packagename", "today.applock"));
        // Collected after setup, so only players made by key presses count.
        List<ShadowMediaPlayer> clicks = players();
        type(screen, "1234");
        assertEquals(StartActivity.class.getName(), next(screen));
        assertSoundsReleased(clicks);
    }

    @Test
    public void rightPinForALockedAppMarksTheUnlockAndFinishes() {
        NewActivity1 screen = pinScreen(new Intent(context, NewActivity1.class).putExtra("Packagename", "com.example.locked"));
        // lout_clear must drop only the last digit: 125 becomes 12, then 3 and 4 make 1234. The
        // check after 3 shows that three digits do not unlock.
        type(screen, "125");
        screen.findViewById(R.id.lout_clear).performClick();
        type(screen, "3");
        assertFalse(screen.isFinishing());
        type(screen, "4");
        assertTrue(screen.isFinishing());
        // For a locked app, a right PIN returns RESULT_OK, enables LockChecker and writes the
        // string True under Lock in the "pref" file.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(new LockChecker(context).isEnabled());
        assertEquals("True", context.getSharedPreferences("pref", 0).getString("Lock", ""));
    }

    @Test
    public void wrongPinTakesAnIntruderPhoto() {
        // A front camera registered as id 0 gives the screen a camera for the intruder photo.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        NewActivity1 screen = pinScreen(new Intent(context, NewActivity1.class).putExtra("Packagename", "com.example.locked"));
        type(screen, "9999");
        assertFalse(screen.isFinishing());
        assertNull(next(screen));
        // The store must be opened before getHacks and closed afterwards.
        HiddenFileStore store = new HiddenFileStore(context);
        store.open();
        List<AttemptRecord> hacks = store.getHacks();
        store.close();
        // One wrong four-digit entry must produce exactly one record, naming the locked package
        // and pointing to a photo file that exists.
        assertEquals(1, hacks.size());
        assertEquals("com.example.locked", hacks.get(0).getPackageName());
        assertTrue(new File(hacks.get(0).getFrontPath()).exists());

        HackAttempt list = Robolectric.buildActivity(HackAttempt.class).setup().get();
        assertEquals(1, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
        // Delete must both empty the list and remove the photo file from disk.
        list.findViewById(R.id.delete).performClick();
        assertEquals(0, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
        assertFalse(new File(hacks.get(0).getFrontPath()).exists());
    }

    static void answer(String text, boolean fromMainExpected, Activity screen) {
        // This is the AppCompat AlertDialog that tvForgotPass opened most recently.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editAnswer)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Work posted by the button click runs before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // A right answer must start an activity with from_main set; a wrong one must start
        // nothing, or start it without that extra.
        assertEquals(fromMainExpected, intent != null && intent.getBooleanExtra("from_main", false));
    }

    @Test
    public void forgottenPinNeedsTheRightAnswer() {
        NewActivity1 screen = pinScreen(new Intent(context, NewActivity1.class).putExtra("from_app", true));
        screen.findViewById(R.id.tvForgotPass).performClick();
        // The dialog is opened twice, first with the wrong answer max and then with the seeded
        // rex.
        answer("max", false, screen);
        screen.findViewById(R.id.tvForgotPass).performClick();
        answer("rex", true, screen);
    }

    @Test
    public void changedSecurityQuestionIsStored() {
        AppChangeEmailActivity screen = Robolectric.buildActivity(AppChangeEmailActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etAnswer)).setText("paris");
        screen.findViewById(R.id.ivDone).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("paris", PrefsUtil.getString(context, "security_answer"));
        assertEquals(context.getResources().getStringArray(R.array.array_question)[1], PrefsUtil.getString(context, "security_question"));
    }

    @Test
    public void secondPinScreenUnlocksWithTheRightPin() {
        LockActivity screen = Robolectric.buildActivity(LockActivity.class,
                new Intent(context, LockActivity.class).putExtra("Packagename", "com.example.locked")).setup().get();
        // Tapping these four keys in this order must enter the seeded PIN and finish the screen.
        for (int id : new int[]{R.id.layOne, R.id.laySecond, R.id.layThird, R.id.layFourth}) {
            screen.findViewById(id).performClick();
        }
        assertTrue(screen.isFinishing());
    }
}
