/*
 * Drives the running-apps boost screen and the auto-kill service under Robolectric, with two
 * installed packages that setUp also registers as running processes. MeasuringActivityManager
 * supplies their memory, so the screen's sizes and summary are known in advance. Each test builds
 * the screen or service, acts through checkboxes, buttons or onHandleIntent, and then reads the
 * results back. It reads kills from the activity manager shadow, started services from the
 * application shadow, and the auto-close list from a fresh MemBoostDbHelper on "mem_boost.db"
 * version 1. The screen, the service and the checks therefore share that one database.
 */
package today.applock.RAMCleaner.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import today.applock.R;
import today.applock.RAMCleaner.RunningApplicationDetail;
import unnamed.MemBoostDbHelper;
import unnamed.RunningAppInfo;

/** Killing checked running apps, and the auto-close list that every boost closes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MemoryBoostTest.MeasuringActivityManager.class)
public class MemoryBoostTest {
    /** Robolectric's activity manager has no process memory; a device reports it, here 2 MB each. */
    @Implements(ActivityManager.class)
    public static class MeasuringActivityManager extends ShadowActivityManager {
        /**
         * Takes the place of the platform call, returning one entry per pid in the same order;
         * 2048 in dalvikPss is read as 2048 KB, which the screen shows as 2.0 MB.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // The result is sized to the pids array, so an empty array gives an empty result.
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                // Only dalvikPss is set, so the other fields keep their zero defaults.
                infos[i].dalvikPss = 2048;
            }
            return infos;
        }
    }

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * The same manager whose shadow setUp fills and whose kills the tests read.
     */
    private final ActivityManager am = context.getSystemService(ActivityManager.class);

    @Before
    public void setUp() {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        // Installs each name as a package and as a running process, so the screen can pair each
        // process with its package.
        for (String name : new String[]{"com.example.game", "com.example.music"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(context.getPackageManager()).installPackage(info);
            // The pid is the list size plus 100, so the game gets 100 and the music app 101; the
            // process name and its single package are the same name.
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(name, processes.size() + 100, new String[]{name});
            processes.add(process);
        }
        // Until this call the shadow reports no running processes and the screen would list none.
        shadowOf(am).setProcesses(processes);
    }

    /**
     * Builds a new row view each call, passing null as the view to reuse, then returns its
     * checkbox with the given id; the cast fails if that view is not a CheckBox.
     */
    private static CheckBox box(ListView list, int position, int id) {
        return (CheckBox) list.getAdapter().getView(position, null, list).findViewById(id);
    }

    /**
     * Sorts the stored package names, so the assertions do not depend on the order in which the
     * database returns them.
     */
    private static List<String> autoCloseList(Application context) {
        List<String> packages = new ArrayList<>();
        for (RunningAppInfo app : new MemBoostDbHelper(context, "mem_boost.db", 1).getAllRunningApps()) {
            packages.add(app.getPackageName());
        }
        Collections.sort(packages);
        return packages;
    }

    @Test
    public void boostKillsTheCheckedRunningAppsAndStartsTheAutoKill() {
        RunningApplicationDetail boost = Robolectric.buildActivity(RunningApplicationDetail.class).setup().get();
        ListView list = (ListView) boost.findViewById(R.id.list_running);
        // Six rows for two running apps. The tests use row 1 as a running app's kill box, row 3 as
        // the select-all box and rows 4 and 5 as auto-close rows.
        assertEquals(2 + 2 + 2, list.getAdapter().getCount());
        box(list, 1, R.id.cb_kill).setChecked(true);
        // One checked process at 2048 KB gives "1 apps checked, 2.0 MB".
        assertTrue(((TextView) boost.findViewById(R.id.tv_summary)).getText().toString().equals("1 apps checked, 2.0 MB"));
        boost.findViewById(R.id.btn_boost).performClick();
        // The shadow records the last package passed to a kill, and row 1 holds the game.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        // The boost must also start the auto-kill service; the first queued service is the one
        // checked.
        assertEquals(AutoKillAppService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void autoCloseRowsAndTheHeaderBoxEditTheList() throws Exception {
        RunningApplicationDetail boost = Robolectric.buildActivity(RunningApplicationDetail.class).setup().get();
        ListView list = (ListView) boost.findViewById(R.id.list_running);
        // Checking a single auto-close row writes the game to the database at once, and unchecking
        // it removes it.
        box(list, 4, R.id.cb_kill).setChecked(true);
        assertEquals(Arrays.asList("com.example.game"), autoCloseList(context));
        box(list, 4, R.id.cb_kill).setChecked(false);
        assertEquals(Collections.emptyList(), autoCloseList(context));

        CheckBox all = box(list, 3, R.id.cb_select_all);
        // The select-all box fills the list asynchronously, so the result is polled below.
        all.setChecked(true);
        // Polls up to 50 times, 50 ms apart (about 2.5 s), idling the main looper each time, until
        // both packages are stored.
        for (int i = 0; i < 50 && autoCloseList(context).size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("com.example.game", "com.example.music"), autoCloseList(context));
    }

    @Test
    public void autoCloseRowsShowTheRunningSizes() {
        RunningAppInfo music = new RunningAppInfo();
        music.setPackageName("com.example.music");
        // The package is stored before the screen is built, so the screen loads it from the
        // database during setup.
        new MemBoostDbHelper(context, "mem_boost.db", 1).addToAutoClose(music);
        RunningApplicationDetail boost = Robolectric.buildActivity(RunningApplicationDetail.class).setup().get();
        ListView list = (ListView) boost.findViewById(R.id.list_running);
        for (int row : new int[]{4, 5}) {
            // Both auto-close rows show 2048 KB as "2.0MB", written without the space that the
            // summary line uses.
            assertEquals("2.0MB", ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.txt_running_app_size)).getText().toString());
        }
    }

    @Test
    public void autoKillClosesTheListAndCountsTheAppInFront() {
        MemBoostDbHelper db = new MemBoostDbHelper(context, "mem_boost.db", 1);
        RunningAppInfo music = new RunningAppInfo();
        music.setPackageName("com.example.music");
        db.addToAutoClose(music);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A task whose top activity belongs to the game makes the game the app in front.
        task.topActivity = new ComponentName("com.example.game", "Main");
        shadowOf(am).setTasks(Collections.singletonList(task));
        AutoKillAppService service = Robolectric.buildService(AutoKillAppService.class).create().get();
        // The first run kills the music app, which is the only entry on the auto-close list.
        service.onHandleIntent(new Intent());
        assertEquals("com.example.music", shadowOf(am).getBackgroundPackage());
        service.onHandleIntent(new Intent());
        // After two runs the database entry for the game, the app in front, reports position 2.
        assertEquals(2, new MemBoostDbHelper(context, "mem_boost.db", 1).findEntry("com.example.game").getPosition());
    }
}
