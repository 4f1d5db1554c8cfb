/*
 * Robolectric tests for the pattern and gesture lock screens. They cover saving a pattern through
 * the save, confirm and done screens, cancelling, unlocking with a pattern, and saving and
 * checking a drawn gesture. draw feeds synthetic touches to a view and then lets the main looper
 * run for two seconds. drawPattern turns node digits into the centres of a 3x3 grid, and next
 * reports which activity a screen launched.
 */
package today.applock.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import today.applock.Activity.GestureLock.AppGestureLockActivity;
import today.applock.Activity.GestureLock.AppSaveGesturePatternLock;
import today.applock.Activity.PatternLock.AppConfirmPatternLock;
import today.applock.Activity.PatternLock.AppPatternLockActivity;
import today.applock.Activity.PatternLock.AppSavePatternLockActivty;
import today.applock.AppLock.AppChangePasswordDoneActivity;
import today.applock.AppLock.StartActivity;
import today.applock.R;
import unnamed.PrefsUtil;

/** Setting a pattern or a gesture, and unlocking with it. */
@RunWith(RobolectricTestRunner.class)
public class PatternGestureTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test starts with "1234" stored under "pin", and tests that need a pattern overwrite
        // it.
        PrefsUtil.putString(context, "pin", "1234");
    }

    /** Draws a path through the given points, in fractions of the view's size, in small steps. */
    static void draw(View view, float... points) {
        long time = SystemClock.uptimeMillis();
        // Points come as x,y pairs of fractions of the view's size, and the first pair is where
        // the finger goes down.
        float x = points[0] * view.getWidth(), y = points[1] * view.getHeight();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 2; i < points.length; i += 2) {
            for (int step = 1; step <= 10; step++) {
                time += 10;
                // Each segment is split into ten moves 10 ms apart. For example, x going from 0.1
                // to 0.3 passes 0.12, 0.14 and so on up to 0.3, each value scaled by the view's
                // width.
                x = (points[i - 2] + (points[i] - points[i - 2]) * step / 10) * view.getWidth();
                y = (points[i - 1] + (points[i + 1] - points[i - 1]) * step / 10) * view.getHeight();
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        // The finger lifts at the last move position, 10 ms after the last move time.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Advances the main looper's clock by two seconds, so delayed work posted in response to
        // the drawing runs before the test checks its results.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** Draws through the pattern nodes, "1" top left to "9" bottom right. */
    static void drawPattern(Activity activity, String nodes) {
        float[] points = new float[nodes.length() * 2];
        for (int i = 0; i < nodes.length(); i++) {
            int node = nodes.charAt(i) - '1';
            // Node '6' gives index 5, so the column is 5 % 3 = 2, giving x = 5/6, and the row is 5
            // / 3 = 1, giving y = 3/6. That is the centre of the right middle cell.
            points[2 * i] = (node % 3 * 2 + 1) / 6f;
            points[2 * i + 1] = (node / 3 * 2 + 1) / 6f;
        }
        draw(activity.findViewById(R.id.lock_9_view), points);
    }

    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started, which is how the tests check that a wrong drawing
        // fails.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void patternDrawnTwiceBecomesTheLock() {
        AppSavePatternLockActivty save = Robolectric.buildActivity(AppSavePatternLockActivty.class).setup().get();
        drawPattern(save, "1478");
        Intent confirmIntent = shadowOf(save).getNextStartedActivity();
        // The save screen hands the drawn node string to the confirm screen in the "pin" extra.
        assertEquals("1478", confirmIntent.getStringExtra("pin"));

        // A cancelled confirmation keeps the pattern screen open.
        shadowOf(save).receiveResult(confirmIntent, Activity.RESULT_CANCELED, null);
        assertFalse(save.isFinishing());

        AppConfirmPatternLock confirm = Robolectric.buildActivity(AppConfirmPatternLock.class, confirmIntent).setup().get();
        // A pattern that differs from the saved one must start nothing.
        drawPattern(confirm, "1475");
        assertNull(next(confirm));
        drawPattern(confirm, "1478");
        Intent done = shadowOf(confirm).getNextStartedActivity();
        // The checks on "pin" and login type 1 that follow depend on pressing the done screen's
        // button.
        Robolectric.buildActivity(AppChangePasswordDoneActivity.class, done).setup().get().findViewById(R.id.ivDone).performClick();
        assertEquals("1478", PrefsUtil.getString(context, "pin"));
        assertEquals(1, PrefsUtil.getInt(context, "login_type"));
    }

    @Test
    public void tappingCancelClosesThePatternScreen() {
        AppSavePatternLockActivty save = Robolectric.buildActivity(AppSavePatternLockActivty.class).setup().get();
        // Taps through the decor view one pixel inside the cancel view's top left corner, so the
        // touch goes through normal dispatch instead of performClick.
        int[] label = new int[2];
        save.findViewById(R.id.cancel).getLocationInWindow(label);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            save.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, label[0] + 1, label[1] + 1, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(save.isFinishing());
    }

    @Test
    public void patternUnlocksOnlyWhenItMatches() {
        // Stores the pattern "1478" with login type 1, the values the lock screen compares
        // drawings against.
        PrefsUtil.putString(context, "pin", "1478");
        PrefsUtil.putInt(context, "login_type", 1);
        AppPatternLockActivity lock = Robolectric.buildActivity(AppPatternLockActivity.class,
                new Intent(context, AppPatternLockActivity.class).putExtra("from_app", true).putExtra("Packagename", "today.applock")).setup().get();
        drawPattern(lock, "1236");
        assertNull(next(lock));
        drawPattern(lock, "1478");
        // Only a matching pattern starts StartActivity.
        assertEquals(StartActivity.class.getName(), next(lock));
    }

    /**
     * Nine points going down from the top left to the bottom centre and back up to the top right.
     */
    static final float[] VEE = {0.1f, 0.1f, 0.2f, 0.3f, 0.3f, 0.5f, 0.4f, 0.7f, 0.5f, 0.9f, 0.6f, 0.7f, 0.7f, 0.5f, 0.8f, 0.3f, 0.9f, 0.1f};
    /**
     * Nine points going clockwise around the centre, starting at the top middle and ending just
     * left of it.
     */
    static final float[] CIRCLE = {0.5f, 0.1f, 0.8f, 0.2f, 0.9f, 0.5f, 0.8f, 0.8f, 0.5f, 0.9f, 0.2f, 0.8f, 0.1f, 0.5f, 0.2f, 0.2f, 0.45f, 0.1f};

    @Test
    public void gestureSavedThenUnlocksOnlyWhenItMatches() {
        AppSaveGesturePatternLock save = Robolectric.buildActivity(AppSaveGesturePatternLock.class).setup().get();
        draw(save.findViewById(R.id.savegestures), VEE);
        save.findViewById(R.id.continues).performClick();
        // Saving the gesture sets login type 3.
        assertEquals(3, PrefsUtil.getInt(context, "login_type"));
        // A touch that draws no gesture is refused, and the stored one stays.
        AppSaveGesturePatternLock again = Robolectric.buildActivity(AppSaveGesturePatternLock.class).setup().get();
        // A single point gives only a down and an up at the centre, with no moves.
        draw(again.findViewById(R.id.savegestures), 0.5f, 0.5f);
        again.findViewById(R.id.continues).performClick();
        assertFalse(again.isFinishing());

        // Robolectric's package manager answers getApplicationIcon(String) only for icons it was given.
        shadowOf(context.getPackageManager()).setApplicationIcon("today.applock", new ColorDrawable());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        AppGestureLockActivity lock = Robolectric.buildActivity(AppGestureLockActivity.class,
                new Intent(context, AppGestureLockActivity.class).putExtra("from_app", true).putExtra("Packagename", "today.applock")).setup().get();
        draw(lock.findViewById(R.id.gestures), CIRCLE);
        // The circle does not match the saved V, so nothing is launched.
        assertNull(next(lock));
        draw(lock.findViewById(R.id.gestures), VEE);
        assertEquals(StartActivity.class.getName(), next(lock));
    }
}
