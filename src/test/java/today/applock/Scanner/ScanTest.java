/*
 * Puts empty files under external storage and starts the scan screen with an action extra. The
 * service that the screen queues is then run by hand on the test thread, and the main looper is
 * idled so the report reaches the screen. Each test checks which screen opens and its extras, or
 * that none opens after Back. The scan helper fixes that order of steps.
 */
package today.applock.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;
import java.io.File;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import today.applock.R;

/** Quick and full scans of external storage for named threats, and what each outcome shows. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Creates missing parent folders, then an empty file; an existing file is left as it is.
     */
    private static File file(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    /** Starts the scan screen, runs the service it starts, and returns the screen it opens. */
    private Intent scan(String action) {
        QuickSacnActivity screen = Robolectric.buildActivity(QuickSacnActivity.class,
                new Intent(context, QuickSacnActivity.class).putExtra("action", action)).setup().get();
        // The screen must pass its action on to the service it starts, or the service would not
        // know which scan to run.
        Intent service = shadowOf(context).getNextStartedService();
        assertEquals(action, service.getStringExtra("action"));
        ScanningService scanner = Robolectric.buildService(ScanningService.class, service).create().get();
        // Calls onHandleIntent directly, so the whole scan finishes before the next line.
        scanner.onHandleIntent(service);
        // Idling delivers the report that the service posted to the screen.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the next activity the screen started, or null if it started none.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void quickScanFindsListedNamesAndExtensionsAtTheTop() throws Exception {
        File named = file("eicar.com");
        File extension = file("setup.exe");
        file("photo.jpg");
        // A file inside a folder that a quick scan must not find.
        file("deep/virus.bat");
        Intent found = scan("quickscan");
        assertEquals(RecycleviewActivity.class.getName(), found.getComponent().getClassName());
        ArrayList<String> threats = found.getStringArrayListExtra("list");
        // Exactly two matches: photo.jpg has no listed name or extension, and deep/virus.bat lies
        // below the top level.
        assertEquals(2, threats.size());
        assertTrue(threats.contains(named.getAbsolutePath()));
        assertTrue(threats.contains(extension.getAbsolutePath()));

        RecycleviewActivity list = Robolectric.buildActivity(RecycleviewActivity.class, found).setup().get();
        assertEquals("2", ((TextView) list.findViewById(R.id.totalviruse)).getText().toString());
        // The clear button deletes every listed file and then closes the list screen.
        list.findViewById(R.id.ivClear).performClick();
        assertFalse(named.exists());
        assertFalse(extension.exists());
        assertTrue(list.isFinishing());
    }

    @Test
    public void fullScanLooksIntoFolders() throws Exception {
        File deep = file("deep/virus.bat");
        // A full scan enters the deep folder and reports the one file there.
        ArrayList<String> threats = scan("fullscan").getStringArrayListExtra("list");
        assertEquals(1, threats.size());
        assertEquals(deep.getAbsolutePath(), threats.get(0));
    }

    @Test
    public void aScanCancelledWithBackOpensNothing() throws Exception {
        file("eicar.com");
        QuickSacnActivity screen = Robolectric.buildActivity(QuickSacnActivity.class,
                new Intent(context, QuickSacnActivity.class).putExtra("action", "quickscan")).setup().get();
        Intent service = shadowOf(context).getNextStartedService();
        // The scan finishes in full before Back is pressed.
        Robolectric.buildService(ScanningService.class, service).create().get().onHandleIntent(service);
        // Back is pressed before the scan's report reaches the screen.
        screen.onBackPressed();
        // Idling after Back delivers the report, and the screen must ignore it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void cleanStorageShowsScanComplete() throws Exception {
        // Storage holds only a file that matches nothing, so the scan must open the scan-complete
        // screen.
        file("photo.jpg");
        Intent done = scan("quickscan");
        assertEquals(ScanCompleteActivity.class.getName(), done.getComponent().getClassName());
        ScanCompleteActivity complete = Robolectric.buildActivity(ScanCompleteActivity.class, done).setup().get();
        complete.findViewById(R.id.rel_ivDone).performClick();
        assertTrue(complete.isFinishing());
    }
}
