/*
 * Tests run CleanerActivity against a CleanerService that setUp creates directly and registers, so
 * the activity's bindService gets that same instance's binder and the tests can poll
 * service.isCleaning. The only installed package, com.example.big, has 5,000,000 bytes of cache.
 * The FreeingPackageManager shadow replaces freeStorageAndNotify so that a clean can finish.
 * Scanning and cleaning report back asynchronously, so waitUntil sleeps in real time and drains
 * the main looper until a condition holds. Tests that show the cleaning ring destroy the activity
 * at the end.
 */
package today.applock.Cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.app.ApplicationPackageManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.RemoteException;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import today.applock.Cleaner.activity.CleanerActivity;
import today.applock.Cleaner.model.CleanerService;
import today.applock.R;

/** Scanning the installed apps' caches and cleaning them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CleanerTest.FreeingPackageManager.class)
public class CleanerTest {
    /** Robolectric's package manager never answers freeStorageAndNotify; a device frees the caches and answers. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class FreeingPackageManager extends ShadowApplicationPackageManager {
        /**
         * Reports success on the calling thread with a null package name, as soon as the clean
         * asks.
         */
        @Implementation
        @Override
        protected void freeStorageAndNotify(String volumeUuid, long size, IPackageDataObserver observer) {
            try {
                observer.onRemoveCompleted(null, true);
            } catch (RemoteException e) {
                // The call can declare RemoteException, but this override declares no checked
                // exception, so it is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
    }

    private final Application context = RuntimeEnvironment.getApplication();
    private final String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private CleanerService service;

    /** Installs com.example.big with the given sizes and returns its stats. */
    public static PackageStats installBigApp(Application context, long cacheSize, long codeSize) {
        // FLAG_INSTALLED marks the package as installed in its ApplicationInfo.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.big";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.nonLocalizedLabel = "Big";
        app.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(app.packageName);
        stats.cacheSize = cacheSize;
        stats.codeSize = codeSize;
        // Registering the stats together with the package makes the package manager report these
        // cache and code sizes for it.
        shadowOf(context.getPackageManager()).addPackage(app, stats);
        return stats;
    }

    @Before
    public void setUp() {
        // 5,000,000 bytes of cache and no code, which is the cache size the header must show.
        installBigApp(context, 5_000_000, 0);
        // Only created here; the binding is done through the registration below.
        service = Robolectric.buildService(CleanerService.class).create().get();
        // Any bindService for this intent gets the service's own onBind binder.
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(new Intent(context, CleanerService.class),
                new ComponentName(context, CleanerService.class), service.onBind(null));
    }

    static void waitUntil(BooleanSupplier condition) throws Exception {
        // At most 200 rounds of 50 ms, about 10 seconds; it returns quietly if the condition never
        // holds, so callers assert afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Results posted from background threads reach the main looper only when it is idled.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanListsTheCacheAndCleanFreesIt() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        // The data volume gets 1,000,000 blocks, with 250,000 free and available; total and free
        // are those counts times BLOCK_SIZE, in bytes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 250_000, 250_000);
        long total = 1_000_000L * ShadowStatFs.BLOCK_SIZE, free = 250_000L * ShadowStatFs.BLOCK_SIZE;
        ActivityController<CleanerActivity> screen = Robolectric.buildActivity(CleanerActivity.class).setup();
        CleanerActivity activity = screen.get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // Two items, of which position 0 is the storage header read below.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getChildCount());
        View header = list.getChildAt(0);
        // The system figure is total minus the cache minus free, that is 1,000,000 blocks minus
        // 5,000,000 bytes minus 250,000 blocks.
        assertEquals(Formatter.formatShortFileSize(context, total - 5_000_000 - free), text(header, R.id.systemSize));
        assertEquals(Formatter.formatShortFileSize(context, 5_000_000), text(header, R.id.cacheSize));
        assertEquals(Formatter.formatShortFileSize(context, free), text(header, R.id.freeSize));
        // Used space is (1,000,000 − 250,000) / 1,000,000 of the volume, which gives 75%.
        assertEquals("75%", text(header, R.id.textStoragePer));
        assertFalse(activity.findViewById(R.id.progressBarText).isShown());
        assertFalse(activity.findViewById(R.id.btn_done).isShown());
        assertTrue(activity.findViewById(R.id.clear_button).isShown());

        // Permission was granted above, so the click cleans straight away, and success shows the
        // cleaned toast, swaps the buttons and empties the list.
        activity.findViewById(R.id.clear_button).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.cleaned), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.btn_done).isShown());
        assertFalse(activity.findViewById(R.id.clear_button).isShown());
        assertEquals(0, list.getAdapter().getItemCount());

        // The ring shows whole in its square bar, partial partway through and full at 100.
        ProgressBar ring = (ProgressBar) activity.findViewById(R.id.cleanProgress);
        assertTrue(ring.isShown());
        // A square bar keeps the ring round.
        assertEquals(ring.getWidth(), ring.getHeight());
        ring.setProgress(30);
        int partway = paintedPixels(ring);
        ring.setProgress(100);
        // 2 * partway below the full count means the 30% arc must paint less than half as many
        // pixels as the full ring.
        assertTrue(0 < partway && 2 * partway < paintedPixels(ring));
        // Closed, so the ring's threads touch no window of a later test.
        screen.pause().stop().destroy();
    }

    private static int paintedPixels(View view) {
        // Real pixels need the NATIVE graphics mode this test uses; a view with zero width or
        // height would make createBitmap throw.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        int painted = 0;
        for (int x = 0; x < drawn.getWidth(); x++)
            for (int y = 0; y < drawn.getHeight(); y++)
                if (drawn.getPixel(x, y) != 0)
                    painted++;
        return painted;
    }

    @Test
    public void cleaningAsksForStorageFirst() throws Exception {
        // Storage is not granted here, so the click must request WRITE_EXTERNAL_STORAGE instead of
        // cleaning.
        CleanerActivity activity = Robolectric.buildActivity(CleanerActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        activity.findViewById(R.id.clear_button).performClick();
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    /** Answers the permission request that the screen made, as the user does. */
    private void answer(Activity activity, int result) {
        // Robolectric starts a permission request as an activity for a result, so the answer is
        // fed back as its result, with the names and grant codes as extras.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, storage)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    /** A refusal runs the ring to its end; a second tap asks again, and the clean's ring ends too. */
    @Test
    public void aRefusedCleanAsksAgainAndEachRingEnds() throws Exception {
        ActivityController<CleanerActivity> screen = Robolectric.buildActivity(CleanerActivity.class).setup();
        CleanerActivity activity = screen.get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        ProgressBar ring = (ProgressBar) activity.findViewById(R.id.cleanProgress);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        activity.findViewById(R.id.clear_button).performClick();
        // After a refusal, the ring must end by going GONE.
        answer(activity, PackageManager.PERMISSION_DENIED);
        waitUntil(() -> ring.getVisibility() == View.GONE);
        assertEquals(View.GONE, ring.getVisibility());

        // With a rationale to show, a second tap must make a new request instead of giving up.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        Object refused = shadowOf(activity).getLastRequestedPermission();
        activity.findViewById(R.id.clear_button).performClick();
        assertTrue(shadowOf(activity).getLastRequestedPermission() != refused);
        shadowOf(context).grantPermissions(storage);
        // Once granted, the clean runs, reports its toast and then hides the ring.
        answer(activity, PackageManager.PERMISSION_GRANTED);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ring.isShown());
        waitUntil(() -> ring.getVisibility() == View.GONE);
        assertEquals(View.GONE, ring.getVisibility());
        screen.pause().stop().destroy();
    }

    @Test
    public void aCleanThatEndsAfterTheScreenClosedStillReports() throws Exception {
        // Granted up front, so the click starts cleaning without a request.
        shadowOf(context).grantPermissions(storage);
        ActivityController<CleanerActivity> screen = Robolectric.buildActivity(CleanerActivity.class).setup();
        RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        screen.get().findViewById(R.id.clear_button).performClick();
        // The clean reports before the screen lets go of the service; Robolectric's unbind
        // disconnects the listener, which a device does not.
        for (int i = 0; i < 100 && service.isCleaning(); i++) {
            // This polls the service in real time for up to about one second without idling the
            // looper, which leaves the toast's delivery until after destroy.
            Thread.sleep(10);
        }
        screen.pause().stop().destroy();
        // The toast still has to arrive after the screen is gone.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.cleaned), ShadowToast.getTextOfLatestToast());
    }
}
