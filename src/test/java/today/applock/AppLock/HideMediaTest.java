/*
 * Robolectric tests that hide photos and videos by moving them out of a DCIM folder into the app's
 * hidden folders, list hidden photos in the main screen's Photos section, and restore them. A fake
 * media store registered under authority "media" serves the static media list as query rows and
 * records inserts. photo writes a small file and lists its path there. setUp clears both lists and
 * the hidden photo folder, because those outlive a single test. waitFor sleeps and idles the main
 * looper in turns until an activity finishes.
 */
package today.applock.AppLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import today.applock.R;
import unnamed.HiddenFileStore;

/** Hiding photos and videos, listing the hidden photos, and restoring one. */
@RunWith(RobolectricTestRunner.class)
public class HideMediaTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * These are static so the provider, which Robolectric creates itself, can reach them.
     */
    static final List<String> media = new ArrayList<>();
    static final List<ContentValues> inserted = new ArrayList<>();

    /** The device's media store: the files of the list, and what the app puts back. */
    public static class MediaProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns every listed path with a modified date of 0, whatever the uri,
            // projection or selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED});
            for (String path : media) {
                cursor.addRow(new Object[]{path, 0});
            }
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { inserted.add(values); return uri; }
        /**
         * The path to delete is taken from the first selection argument. The method returns 1 only
         * if that path was listed, and removing it shrinks the list the tests count.
         */
        public int delete(Uri uri, String selection, String[] args) { return media.remove(args[0]) ? 1 : 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        media.clear();
        inserted.clear();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // listFiles returns null when the folder does not exist yet, which ends the loop at once.
        File[] left = new File(AppChoosePhotos.HIDDEN_DIR).listFiles();
        for (int i = 0; left != null && i < left.length; i++) {
            left[i].delete();
        }
    }

    private File photo(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file gets three bytes so it is not empty.
            out.write(new byte[]{1, 2, 3});
        }
        media.add(file.getPath());
        return file;
    }

    private static void waitFor(Activity activity) throws Exception {
        // Gives up after 50 rounds of 100 ms, about five seconds; the assertions that follow catch
        // an activity that never finished.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void chosenPhotosAreHiddenThenShownAndRestored() throws Exception {
        File original = photo("a.jpg");
        photo("b.jpg");
        AppChoosePhotos choose = Robolectric.buildActivity(AppChoosePhotos.class).setup().get();
        GridView grid = (GridView) choose.findViewById(R.id.gridview);
        // Both DCIM files show up as cells in the picker grid.
        assertEquals(2, grid.getAdapter().getCount());
        ImageView thumbnail = (ImageView) grid.getChildAt(0).findViewById(R.id.picture);
        // Polls for up to about five seconds until the first thumbnail gets a drawable.
        for (int i = 0; i < 50 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(thumbnail.getDrawable() != null);
        // Each cell must be at least 120 dp tall; at density 2.0 that means 240 px.
        assertTrue(grid.getChildAt(0).getHeight() >= 120 * context.getResources().getDisplayMetrics().density);
        choose.findViewById(R.id.lockImagebutton).performClick();
        // Hiding with nothing selected only shows this toast.
        assertEquals("Select at least one photo", ShadowToast.getTextOfLatestToast());

        // With a null convertView a fresh cell is built, and the test relies on its click
        // selecting the first photo.
        grid.getAdapter().getView(0, null, grid).performClick();
        choose.findViewById(R.id.lockImagebutton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        waitFor(choose);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // The hidden copy keeps the file name "a.jpg", the original is gone, and the media row for
        // it has been deleted.
        File hidden = new File(AppChoosePhotos.HIDDEN_DIR + "a.jpg");
        assertTrue(hidden.exists());
        assertFalse(original.exists());
        assertEquals(1, media.size());
        HiddenFileStore store = new HiddenFileStore(context);
        store.open();
        // The store maps the hidden name back to the original path, which is where a restore
        // writes to.
        assertEquals(original.getPath(), store.getImagePath("a.jpg"));
        store.close();

        StartActivity main = Robolectric.buildActivity(StartActivity.class).setup().get();
        SettingsTest.openDrawerItem(main, "Photos");
        GridView hiddenGrid = findGrid(main.findViewById(R.id.content_frame));
        assertEquals(1, hiddenGrid.getAdapter().getCount());
        // The item click passes the hidden path list to FullScreenImage under "MediaObjects".
        hiddenGrid.performItemClick(null, 0, 0);
        Intent show = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenImage.class.getName(), show.getComponent().getClassName());
        assertEquals(hidden.getPath(), ((ArrayList<?>) show.getSerializableExtra("MediaObjects")).get(0));

        FullScreenImage full = Robolectric.buildActivity(FullScreenImage.class, show).setup().get();
        // The image view must come out taller than the unlock button under it.
        assertTrue(full.findViewById(R.id.fullScreenImageView).getHeight() > full.findViewById(R.id.unlockImagebutton).getHeight());
        full.findViewById(R.id.unlockImagebutton).performClick();
        assertTrue(original.exists());
        assertFalse(hidden.exists());
        // Restoring inserts the original path into the media store again.
        assertEquals(original.getPath(), inserted.get(0).getAsString(MediaStore.MediaColumns.DATA));
    }

    /**
     * Searches depth first and returns the first GridView found, or null if there is none. The
     * instanceof check in the loop condition stops the search at leaf views.
     */
    private static GridView findGrid(android.view.View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            GridView grid = findGrid(((android.view.ViewGroup) view).getChildAt(i));
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    @Test
    public void chosenVideoIsHidden() throws Exception {
        File video = photo("clip.mp4");
        AppChooseVideos choose = Robolectric.buildActivity(AppChooseVideos.class).setup().get();
        GridView grid = (GridView) choose.findViewById(R.id.gridview);
        grid.getAdapter().getView(0, null, grid).performClick();
        choose.findViewById(R.id.menu_videodone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        waitFor(choose);
        // The video moves into the hidden videos folder under its own name.
        assertTrue(new File(AppChooseVideos.hiddenVideosPath + "clip.mp4").exists());
        assertFalse(video.exists());

        // A second clip of the same name from another folder is hidden beside the first.
        File other = photo("old/clip.mp4");
        choose = Robolectric.buildActivity(AppChooseVideos.class).setup().get();
        grid = (GridView) choose.findViewById(R.id.gridview);
        // Index 0 is now the new clip, because the first clip's row was removed from the media
        // list when it was hidden.
        grid.getAdapter().getView(0, null, grid).performClick();
        choose.findViewById(R.id.menu_videodone).performClick();
        // Unlike the first round, no dialog is confirmed before waiting.
        waitFor(choose);
        assertFalse(other.exists());
        // Two files here means the second clip did not overwrite the first.
        assertEquals(2, new File(AppChooseVideos.hiddenVideosPath).listFiles().length);
    }

    @Test
    public void photosOfOneNameFromTwoFoldersAreBothKeptAndRestored() throws Exception {
        File first = photo("a.jpg");
        // Both photos are called "a.jpg", one in DCIM and one in DCIM/old.
        File second = photo("old/a.jpg");
        AppChoosePhotos choose = Robolectric.buildActivity(AppChoosePhotos.class).setup().get();
        GridView grid = (GridView) choose.findViewById(R.id.gridview);
        grid.getAdapter().getView(0, null, grid).performClick();
        grid.getAdapter().getView(1, null, grid).performClick();
        choose.findViewById(R.id.lockImagebutton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        waitFor(choose);
        File[] hidden = new File(AppChoosePhotos.HIDDEN_DIR).listFiles();
        // Both photos are kept, so they must end up under different names in the hidden folder.
        assertEquals(2, hidden.length);
        for (File file : hidden) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(file.getPath());
            // Each hidden file is restored through its own FullScreenImage screen.
            Robolectric.buildActivity(FullScreenImage.class, new Intent(context, FullScreenImage.class).putExtra("MediaObjects", paths))
                    .setup().get().findViewById(R.id.unlockImagebutton).performClick();
        }
        assertTrue(first.exists());
        assertTrue(second.exists());
    }

    @Test
    public void photoThatCannotBeCopiedBackStaysHidden() throws Exception {
        // The hidden file is created directly and left empty, without going through the picker.
        File hidden = new File(AppChoosePhotos.HIDDEN_DIR + "c.jpg");
        hidden.getParentFile().mkdirs();
        new FileOutputStream(hidden).close();
        File blocked = new File(Environment.getExternalStorageDirectory(), "DCIM/c.jpg");
        // A directory named c.jpg, with a child inside it, sits at the original path, so a file
        // cannot be written there.
        new File(blocked, "inside").mkdirs();
        HiddenFileStore store = new HiddenFileStore(context);
        store.open();
        // Records that blocked path as c.jpg's original location.
        store.insertImage("c.jpg", blocked.getPath());
        store.close();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(hidden.getPath());
        FullScreenImage full = Robolectric.buildActivity(FullScreenImage.class,
                new Intent(context, FullScreenImage.class).putExtra("MediaObjects", paths)).setup().get();
        full.findViewById(R.id.unlockImagebutton).performClick();
        // When copying back fails, the hidden file stays where it is.
        assertTrue(hidden.exists());
    }
}
