/*
 * Lists every image path from the media store, newest first, in a grid where tapping a cell
 * toggles its selection. The toolbar done item and the lock button both pass the selected paths to
 * HidePhotosTask. The first time, they do this only after an info dialog is confirmed. The task
 * moves each file into HIDDEN_DIR on external storage and calls HiddenFileStore.insertImage for
 * it. It also deletes the file's media store row and requests a rescan, then the activity finishes
 * with RESULT_OK. photoPaths is the adapter's backing list, so selections are kept per grid
 * position. progressDialog is shared by the task's main-thread callbacks.
 */
package today.applock.AppLock;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import today.applock.R;

import unnamed.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import unnamed.PinLockFragment;
import unnamed.HiddenFileStore;
import unnamed.HideDoneNotifier;
import unnamed.PrefsUtil;
import com.bumptech.glide.Glide;

public class AppChoosePhotos extends BaseActivity {

    GridView gridView;
    private Toolbar toolbar;
    ImageButton lockButton;
    PhotoGridAdapter adapter;

    ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Starts at 0 for each activity instance and grows only in the copy fallback of hidePhotos,
     * which stores it under "photo_count" after each copied file.
     */
    int hiddenCount = 0;
    /**
     * Built once when the class loads; the trailing slash lets hidePhotos append a bare file name.
     */
    public static final String HIDDEN_DIR = Environment.getExternalStorageDirectory() + "/.PixnArt12/.Photos/";

    ArrayList<String> pendingPaths = new ArrayList<>();
    /**
     * Filled by loadPhotoPaths and handed to PhotoGridAdapter as the same list object, so grid
     * positions index straight into it.
     */
    ArrayList<String> photoPaths = new ArrayList<>();

    /**
     * Stays null until a HidePhotosTask reaches onPreExecute, so every later use sits inside a try
     * block.
     */
    ProgressDialog progressDialog = null;

    /**
     * Returns the text after the last dot, e.g. "a.b.png" gives "png". It returns "" for
     * ".hidden", since a dot at index 0 is not counted, and "" for "name.", since nothing follows
     * the dot.
     */
    public static String getExtension(String filename) {
        int dotIndex = filename.lastIndexOf('.');
        return (dotIndex > 0 && dotIndex < filename.length() - 1)
                ? filename.substring(dotIndex + 1) : "";
    }

    /**
     * Hiding starts only when OK is tapped; closing the dialog any other way runs no task.
     */
    private void showHideDialog(final ArrayList<String> paths) {

        final Dialog dialog = new Dialog(AppChoosePhotos.this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clears the window's own background so only the inflated layout is drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dailogue_hidden);
        TextView okText = (TextView) dialog.findViewById(R.id.tvOK);
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The target directory must exist before the task renames files into it.
                createHiddenDir();
                new HidePhotosTask(paths).execute();

            }
        });
        dialog.show();

    }

    /**
     * Copies in 1 KB chunks until read returns -1 at end of stream; try-with-resources closes both
     * streams even when a read or write throws. When both paths resolve to the same absolute path
     * nothing is copied. An IOException propagates to the caller, and every normal return is true.
     */
    private boolean copyFile(File src, File dst) throws IOException {
        if (!src.getAbsolutePath().toString().equals(dst.getAbsolutePath().toString())) {
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
        return true;
    }

    /**
     * Swaps or appends a file extension, then renames the file on disk and returns the result of
     * File.renameTo. For example "/x/a.jpg" with "dat" becomes "/x/a.dat", and "/x/a" becomes
     * "/x/a.dat".
     */
    public static boolean renameExtension(final String source, final String newExtension) {
        String target;
        final String currentExtension = getExtension(source);

        if (currentExtension.equals("")) {
            target = source + "." + newExtension;
        } else {
            // Pattern.quote makes the dot literal, and the "$" anchor limits the match to the
            // final extension. quoteReplacement keeps any "$" or "\" in the new extension literal.
            target = source.replaceFirst(Pattern.quote("." + currentExtension) + "$", Matcher.quoteReplacement("." + newExtension));
        }
        return new File(source).renameTo(new File(target));
    }

    /**
     * managedQuery leaves the cursor's lifecycle to the activity. Sorting by DATE_MODIFIED DESC
     * puts the newest photo at grid position 0.
     */
    public void loadPhotoPaths() {
        String[] projection = new String[]{
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED
        };
        final Cursor mPhotoCursor = managedQuery(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");

        if (mPhotoCursor != null) {
            for (int i = 0; i < mPhotoCursor.getCount(); i++) {
                mPhotoCursor.moveToPosition(i);
                // A row whose DATA column cannot be read is skipped. The loop carries on with the
                // next position.
                try {
                    String string = mPhotoCursor
                            .getString(mPhotoCursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    photoPaths.add(string);
                } catch (Exception localException) {

                    localException.printStackTrace();
                }
            }

        }
    }

    /**
     * mkdirs also creates the missing parent folder, and its boolean result is not checked.
     */
    public void createHiddenDir() {

        File file = new File(HIDDEN_DIR);
        if (file.exists() && file.isDirectory())
            System.out.println("Directory exist");
        else {
            try {
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosefolder);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.photo_text));
            // The listener always returns false, whichever item was clicked.
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int id = item.getItemId();

                    // menu_videodone comes from menu_done, inflated in onCreateOptionsMenu.
                    if (id == R.id.menu_videodone) {
                        if (adapter != null) {
                            ArrayList<String> selectedPaths = adapter.getSelectedPaths();
                            if (selectedPaths.size() > 0) {

                                // While "photo_hide" is still empty the info dialog is shown, and
                                // the flag is set to "1" straight away, before OK is tapped. Any
                                // later selection goes straight to the task.
                                if (PrefsUtil.getString(getApplicationContext(), "photo_hide").equals("")) {
                                    showHideDialog(selectedPaths);
                                    PrefsUtil.putString(getApplicationContext(), "photo_hide", "1");
                                } else {
                                    createHiddenDir();
                                    new HidePhotosTask(selectedPaths).execute();
                                }
                            } else {
                                Toast.makeText(AppChoosePhotos.this, "Select at least one photo", Toast.LENGTH_SHORT)
                                        .show();
                            }

                        }
                    }
                    return false;
                }
            });
        }

        // The up arrow behaves like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        lockButton = (ImageButton) findViewById(R.id.lockImagebutton);
        gridView = (GridView) findViewById(R.id.gridview);

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.iv_photo_back)
                .showImageOnFail(R.drawable.iv_photo_back).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory().cacheOnDisk(true).build();
        // Paths must be loaded before the adapter is built so the first layout pass already has
        // items.
        loadPhotoPaths();
        adapter = new PhotoGridAdapter(AppChoosePhotos.this, R.layout.imagegrid, photoPaths);

        gridView.setAdapter(adapter);

        // Repeats the done item's logic for the on-screen lock button.
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter != null) {
                    ArrayList<String> selectedPaths = adapter.getSelectedPaths();
                    if (selectedPaths.size() > 0) {
                        if (PrefsUtil.getString(getApplicationContext(), "photo_hide").equals("")) {
                            showHideDialog(selectedPaths);
                            PrefsUtil.putString(getApplicationContext(), "photo_hide", "1");
                        } else {
                            createHiddenDir();
                            new HidePhotosTask(selectedPaths).execute();
                        }
                    } else {
                        Toast.makeText(AppChoosePhotos.this, "Select at least one photo", Toast.LENGTH_SHORT)
                                .show();
                    }

                }
            }
        });
        Random random = new Random();
        if (random.nextInt(3) == 2) {

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    /**
     * doInBackground runs hidePhotos off the main thread. The overridden main-thread callbacks
     * delegate to updateProgress and finishHiding, and onPreExecute creates progressDialog first.
     * The path list comes from getSelectedPaths, so later grid taps do not change it.
     */
    public class HidePhotosTask extends AsyncTask<Void, String, Void> {
        ArrayList<String> paths;

        public HidePhotosTask(ArrayList<String> paths) {
            this.paths = paths;
        }

        protected Void hidePhotos(Void... params) {
            int count = paths.size();
            int progress = 0;
            HiddenFileStore hiddenFileStore = new HiddenFileStore(AppChoosePhotos.this);
            hiddenFileStore.open();

            for (int i = 0; i < paths.size(); i++) {
                Log.e("old path", "" + paths.get(i));
                File oldFile = new File(paths.get(i));
                // For example, if a.jpg and 1_a.jpg are already in HIDDEN_DIR, the loop below
                // settles on 2_a.jpg.
                File newFile = new File(HIDDEN_DIR + oldFile.getName());
                // A photo of the same name from another folder may be hidden already; a number in
                // front keeps both. The record is kept under the hidden file's name.
                for (int n = 1; newFile.exists(); n++)
                    newFile = new File(HIDDEN_DIR + n + "_" + oldFile.getName());
                Log.e("new path", newFile.getPath());
                // File.renameTo moves without copying, but it can return false, for instance
                // across file systems; the else branch covers that case.
                boolean success = oldFile.renameTo(newFile);

                if (success) {
                    try {
                        // Recorded first, so a failing media store delete still leaves the moved
                        // photo restorable.
                        hiddenFileStore.insertImage(newFile.getName(), oldFile.getPath());
                        // Removes the media store row whose DATA equals the old path, so galleries
                        // stop listing the photo.
                        getContentResolver().delete(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Images.Media.DATA + "=?", new String[]{oldFile.getPath()});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only this branch counts and publishes progress, as text such as "2/5".
                    progress++;
                    publishProgress("" + progress + "/" + count);

                } else {
                    // Moving failed: fall back to copying the file and deleting the original
                    try {
                        // Order matters here: copy first, then drop the media row and record the
                        // file, and delete the original last. An IOException from copyFile jumps
                        // to the catch before any of that, leaving the original file, its media
                        // row and the record untouched.
                        copyFile(oldFile, newFile);
                        getContentResolver().delete(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Images.Media.DATA + "=?", new String[]{oldFile.getPath()});
                        hiddenFileStore.insertImage(newFile.getName(), oldFile.getPath());

                        oldFile.delete();
                        Log.e("rename", "" + success);
                        hiddenCount++;
                        PrefsUtil.putIntSetting(getApplicationContext(), "photo_count", hiddenCount);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
            // Closed once after the whole batch rather than per file.
            hiddenFileStore.close();

            // From KitKat on, ordinary apps may not send ACTION_MEDIA_MOUNTED, so a scan of the
            // storage root is requested instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));

            }
            return null;
        }

        /**
         * Runs on the main thread after hidePhotos returns. Any failure while dismissing the
         * dialog is ignored, including the null left by a failed onPreExecute. The static
         * PinLockFragment.shouldRefresh flag is set, and RESULT_OK goes to the caller before
         * finish. The toast uses the activity context, so it still shows after finish.
         */
        protected void finishHiding(Void result) {
            super.onPostExecute(result);
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            new HideDoneNotifier(AppChoosePhotos.this).checkRateTime();
            PinLockFragment.shouldRefresh = true;
            setResult(RESULT_OK);
            finish();
            Toast.makeText(AppChoosePhotos.this, "Photos Encryption Done", Toast.LENGTH_SHORT).show();

        }

        /**
         * progress[0] is the "done/total" text from hidePhotos, giving e.g. "3/5  Encrypt
         * Photos... ".
         */
        protected void updateProgress(String... progress) {

            super.onProgressUpdate(progress);
            progressDialog.setMessage("" + progress[0] + "  Encrypt Photos... ");
        }

        @Override
        protected Void doInBackground(Void... params) {
            return hidePhotos(params);
        }

        @Override
        protected void onPostExecute(Void result) {

            finishHiding(result);
        }

        /**
         * Runs on the main thread before doInBackground; if showing the dialog throws, the task
         * still runs without it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = new ProgressDialog(AppChoosePhotos.this);
                progressDialog.setMessage("Encrypt photos... ");
                progressDialog.show();
            } catch (Exception e) {

            }

        }

        @Override
        protected void onProgressUpdate(String... progress) {

            updateProgress(progress);

        }

    }

    public class PhotoViewHolder {
        ImageView picture;
        ImageButton checkBox;
        ImageView overlay;
    }

    /**
     * Selection lives in checkedStates keyed by grid position, not by path. This holds because the
     * items list is fixed after onCreate.
     */
    public class PhotoGridAdapter extends ArrayAdapter<String> {
        ArrayList<String> items = new ArrayList<>();
        Context context;
        SparseBooleanArray checkedStates;
        LayoutInflater inflater;

        public PhotoGridAdapter(Context context, int layoutResourceId, ArrayList<String> data) {
            super(context, layoutResourceId, data);
            this.context = context;
            this.items = data;
            this.checkedStates = new SparseBooleanArray();
            this.inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Counts true entries for positions 0 to items.size()-1; positions never toggled read as
         * false.
         */
        public Integer getSelectedCount() {
            Integer selected = 0;
            for (int i = 0; i < items.size(); i++) {
                if (checkedStates.get(i)) {
                    selected++;
                }
            }
            return selected;
        }

        /**
         * The result follows grid order, newest first, and is a new list, so callers may keep it
         * while selections change.
         */
        public ArrayList<String> getSelectedPaths() {
            ArrayList<String> selectedPaths = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                if (checkedStates.get(i)) {
                    selectedPaths.add(items.get(i));
                }
            }

            return selectedPaths;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the view holder pattern. A recycled view gets its check mark and overlay reset from
         * checkedStates on every bind, so it never shows the previous row's state.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View v = convertView;
            PhotoViewHolder holder = null;

            if (v == null) {

                v = inflater.inflate(R.layout.imagegrid, null);
                holder = new PhotoViewHolder();
                holder.picture = (ImageView) v.findViewById(R.id.picture);
                holder.checkBox = (ImageButton) v.findViewById(R.id.rememberMeCheckBox);
                holder.overlay = (ImageView) v.findViewById(R.id.picture1);
                v.setTag(holder);

            } else {
                holder = (PhotoViewHolder) v.getTag();
            }
            boolean currentCheckedState = checkedStates.get(position);
            if (currentCheckedState) {

                holder.checkBox.setBackgroundResource(R.drawable.iv_check_selected);
                // "#55000000" is ARGB black with partial alpha, dimming the selected picture.
                holder.overlay.setBackgroundColor(Color.parseColor("#55000000"));
            } else {

                holder.checkBox.setBackgroundResource(0);
                holder.overlay.setBackgroundColor(Color.TRANSPARENT);
            }
            try {

                // Glide loads the file path directly, center-cropped into the cell.
                Glide.with(context).load("" + items.get(position).toString())
                        .centerCrop().into(holder.picture);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new listener is set on each bind, so it captures the position currently shown by
            // this recycled view.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean currentCheckedState = checkedStates.get(position);
                    // Here v is the tapped cell, so its own check and overlay views are updated at
                    // once, without rebinding the grid.
                    ImageButton checkbox = (ImageButton) v.findViewById(R.id.rememberMeCheckBox);
                    ImageView overlay = (ImageView) v.findViewById(R.id.picture1);
                    if (currentCheckedState) {
                        checkbox.setBackgroundResource(0);
                        overlay.setBackgroundColor(Color.TRANSPARENT);
                    }
                    if (!currentCheckedState) {
                        checkbox.setBackgroundResource(R.drawable.iv_check_selected);
                        overlay.setBackgroundColor(Color.parseColor("#55000000"));

                    }
                    // The flipped state is stored so later binds and getSelectedPaths see it.
                    checkedStates.put(position, !currentCheckedState);
                    // The lock button's icon is reset only when the last selection is cleared;
                    // nothing here changes it on select.
                    if (getSelectedCount() <= 0) {
                        ((AppChoosePhotos) context).lockButton
                                .setImageResource(R.drawable.iv_hide);
                    }

                }
            });

            return v;
        }

    }
}
