/*
 * Lets the user pick videos listed by the device's MediaStore from a grid and moves the chosen
 * files into a hidden folder on external storage. onCreate queries every video DATA path into
 * videoPaths, and that same list backs VideoGridAdapter, which keeps per-position checked flags
 * and turns them back into paths. Both the toolbar done item and the hide button pass the selected
 * paths to HideVideosTask, after a one-time confirmation dialog gated by the "videos_hide"
 * preference. The task renames each file into hiddenVideosPath, records it in HiddenFileStore,
 * removes its MediaStore row, asks for a media rescan and then finishes the activity with
 * RESULT_OK.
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
import java.util.ArrayList;
import java.util.Random;
import java.util.WeakHashMap;

import today.applock.R;

import unnamed.BaseActivity;
import unnamed.ThemeFragment;
import unnamed.HiddenFileStore;
import unnamed.PrefsUtil;
import com.bumptech.glide.Glide;

public class AppChooseVideos extends BaseActivity {

    /**
     * Built once when the class loads, from the external storage root at that moment. It ends in a
     * slash so that HideVideosTask can append file names directly.
     */
    public static final String hiddenVideosPath = Environment.getExternalStorageDirectory() + "/.PixnArt12/.Videos/";

    GridView gridView;
    ImageButton hideButton;
    VideoGridAdapter adapter;

    WeakHashMap<String, Bitmap> thumbnailCache = new WeakHashMap<String, Bitmap>();
    /**
     * Counts failed renames over the activity's life. No task resets it, so a second run adds to
     * the first before the total is saved under "videos_count".
     */
    int failedCount = 0;
    /**
     * Created in HideVideosTask.onPreExecute and read by its progress and post-execute callbacks
     * on the UI thread. It stays null until the first task starts.
     */
    ProgressDialog progressDialog = null;
    /**
     * Filled by loadVideos and handed to the adapter as its item list, so grid positions are
     * indexes into this list.
     */
    ArrayList<String> videoPaths = new ArrayList<>();
    private Toolbar toolbar;

    /**
     * The hiding work starts only from the OK handler. The caller writes the preference right
     * after showing the dialog, so closing it any other way hides nothing now and skips the dialog
     * on later requests.
     */
    private void showConfirmDialog(final ArrayList<String> paths)
    {
        final Dialog dialog = new Dialog(AppChooseVideos.this);
        Window window = dialog.getWindow();
        // A window feature has to be requested before setContentView, which is why the title is
        // dropped first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dailogue_hidden);
        TextView tvok = (TextView) dialog.findViewById(R.id.tvOK);
        tvok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                createHiddenDirectory();
                new HideVideosTask(paths).execute();
            }
        });
        dialog.show();
    }



    /**
     * Appends, rather than replaces, the DATA path of every row in the external video table, in
     * the provider's default order. A null cursor adds nothing.
     */
    public void loadVideos()
    {
        String[] columns = {MediaStore.Video.Media.DATA};
        Cursor imagecursor = managedQuery(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                null,null,null);

        if(imagecursor != null)
        {
            for (int i = 0; i < imagecursor.getCount(); i++) {
                imagecursor.moveToPosition(i);
                // The column index is the same for every row. The throwing variant makes a missing
                // DATA column fail at once instead of returning -1.
                int dataColumnIndex = imagecursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                String file = imagecursor.getString(dataColumnIndex);
                videoPaths.add(file);
            }
        }
    }




    /**
     * mkdirs also creates missing parents. Its result is not checked, so a failure only shows up
     * later as failed renames in HideVideosTask.
     */
    public void createHiddenDirectory() {
        File dir = new File(hiddenVideosPath);
        if(!( dir.exists() && dir.isDirectory() )) {
            try {
                dir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("Directory exist");
        }

    }

    /**
     * Does the moves on a background thread, with the UI-thread callbacks showing a progress
     * dialog around it and ending the activity afterwards. paths is the selection taken when the
     * user asked to hide.
     */
    public class HideVideosTask extends AsyncTask<Void, String, Void> {
        ArrayList<String> paths;

        public HideVideosTask(ArrayList<String> paths_) {
            paths = paths_;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Guarded because progressDialog may still be null if onPreExecute could not create
            // it.
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {

            }
            // Flags ThemeFragment for a reload, then returns RESULT_OK even when some renames
            // failed; failures are visible only through the saved "videos_count".
            ThemeFragment.refreshNeeded=true;
            AppChooseVideos.this.setResult(RESULT_OK);
            AppChooseVideos.this.finish();
            Toast.makeText(AppChooseVideos.this, "Videos Encryption Done", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the "done/total" string published from doInBackground, for example "2/5
            // Encrypt Videos... ".
            progressDialog.setMessage(values[0] + "  Encrypt Videos... ");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                progressDialog = new ProgressDialog(AppChooseVideos.this);
                progressDialog.setMessage("Encryption Videos... ");
                progressDialog.show();
            } catch (Exception e) {

            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // progress counts only successful moves. With 5 paths and one failed rename, the last
            // message reads 4/5.
            int progress = 0;
            int total = paths.size();
            // The store is opened once for the whole batch and closed after the loop.
            HiddenFileStore hiddenFileStore = new HiddenFileStore(AppChooseVideos.this);
            hiddenFileStore.open();
            for (int i = 0; i < paths.size(); i++) {
                File file1 = new File(paths.get(i));
                // Hidden files keep the base name; when a video of that name is hidden already, a
                // number in front keeps both. The record is kept under the hidden file's name.
                File file2 = new File(hiddenVideosPath + file1.getName());
                // Example: if clip.mp4 is already hidden, the loop tries 1_clip.mp4, then
                // 2_clip.mp4, and so on, until it finds a free name.
                for (int n = 1; file2.exists(); n++)
                    file2 = new File(hiddenVideosPath + n + "_" + file1.getName());
                Log.d("new path", " " + file2.getPath());
                // renameTo returns false instead of throwing. On false the source stays where it
                // was and counts as a failure.
                if (file1.renameTo(file2)) {
                    Log.e("file moved", "true " + file2.getPath());

                    try {
                        // The MediaStore row is removed by its old DATA path only after the move,
                        // so a failed rename leaves the gallery entry in place. The store record
                        // is written first, so a failing delete still leaves it.
                        hiddenFileStore.insertVideo(file2.getName(), file1.getPath());
                        getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{file1.getPath()});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    publishProgress((++progress) + "/" + total);
                } else {
                    failedCount++;
                    // The running total is saved after each failure, so the stored value is the
                    // count so far, not the count for one batch.
                    PrefsUtil.putInt(getApplicationContext(), "videos_count", failedCount);
                }
            }
            hiddenFileStore.close();


            // From KitKat on, apps may no longer send ACTION_MEDIA_MOUNTED, so a scan-file request
            // for the storage root is sent instead. Older versions get the mounted broadcast,
            // which rescans the volume.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                AppChooseVideos.this.sendBroadcast(intent);
            } else {
                AppChooseVideos.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            return null;
        }
    }

    /**
     * loadVideos must fill videoPaths before the adapter is built, because the adapter keeps that
     * same list as its items.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.choosefolder);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The navigation listener below uses toolbar without this check, so the layout is expected
        // to supply R.id.toolbar.
        if (toolbar!=null){
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.video_text));



            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Same flow as the hide button below: an empty selection shows a toast, the
                    // first request goes through the confirmation dialog, and later requests start
                    // the task at once.
                    if (item.getItemId()==R.id.menu_videodone){
                        if (adapter != null) {
                            final ArrayList<String> paths = adapter.getSelectedPaths();
                            if (paths.size() <= 0) {
                                Toast.makeText(AppChooseVideos.this, "Select at least one video", Toast.LENGTH_SHORT).show();
                            } else {
                                String str = PrefsUtil.getString(getApplicationContext(), "videos_hide");
                                // The flag is written right after the dialog is shown, not when OK
                                // is tapped.
                                if(str.equals(""))
                                {
                                    showConfirmDialog(paths);
                                    PrefsUtil.putString(getApplicationContext(), "videos_hide", "1");
                                }
                                else
                                {
                                    createHiddenDirectory();
                                    new HideVideosTask(paths).execute();
                                }

                            }
                        }
                    }

                    // Returning false leaves the click unconsumed.
                    return false;
                }
            });
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        hideButton = (ImageButton) findViewById(R.id.lockImagebutton);
        gridView = (GridView) findViewById(R.id.gridview);

        loadVideos();

        adapter = new VideoGridAdapter(this, R.layout.imagegrid, videoPaths);
        gridView.setAdapter(adapter);

        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (adapter != null) {
                    final ArrayList<String> paths = adapter.getSelectedPaths();
                    if (paths.size() <= 0) {
                        Toast.makeText(AppChooseVideos.this, "Select at least one video", Toast.LENGTH_SHORT).show();
                    } else {
                        String str = PrefsUtil.getString(getApplicationContext(), "videos_hide");
                        if(str.equals(""))
                        {
                            showConfirmDialog(paths);
                            PrefsUtil.putString(getApplicationContext(), "videos_hide","1");

                        }
                        else
                        {
                            createHiddenDirectory();
                            new HideVideosTask(paths).execute();
                        }
                    }
                }

            }
        });


        Random rand = new Random();
        int rand_int2 = rand.nextInt(3);

        if (rand_int2 == 2) {
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_done, menu);

        return true;
    }

    /**
     * Holds the three child views of one grid cell in the cell's tag, so recycled cells skip
     * findViewById.
     */
    static class ImageGridViewHolder {
        ImageView pictureView;
        ImageButton checkButton;
        ImageView overlayView;
    }

    /**
     * Selection is stored by position in checkedItems, not by path, so it matches items only while
     * the list keeps its order.
     */
    public class VideoGridAdapter extends ArrayAdapter<String> {
        ArrayList<String> items = new ArrayList<String>();
        Context context;
        LayoutInflater inflater;

        SparseBooleanArray checkedItems;

        public VideoGridAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            items = objects;
            checkedItems = new SparseBooleanArray();
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Scans every position. SparseBooleanArray.get returns false for keys never put, so
         * untouched cells count as unselected.
         */
        public Integer getSelectedCount() {
            Integer count = 0;
            for (int i = 0; i < items.size(); i++) {
                if (checkedItems.get(i)) count++;
            }
            return count;
        }

        /**
         * Paths come out in grid order. For example, checking position 4 and then position 1 gives
         * [items[1], items[4]].
         */
        public ArrayList<String> getSelectedPaths() {
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                if (checkedItems.get(i)) paths.add(items.get(i));
            }
            return paths;
        }



        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, since the items are plain path strings.
            return i;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;

            ImageGridViewHolder holder;
            if (v == null) {
                v = inflater.inflate(R.layout.imagegrid, null);

                holder = new ImageGridViewHolder();
                holder.pictureView = (ImageView) v.findViewById(R.id.picture);
                holder.checkButton = (ImageButton) v.findViewById(R.id.rememberMeCheckBox);
                holder.overlayView = (ImageView) v.findViewById(R.id.picture1);

                v.setTag(holder);
            } else {
                holder = (ImageGridViewHolder) v.getTag();
            }

            // The state is reapplied from checkedItems on every bind, because a recycled cell may
            // still show another position's check mark and overlay.
            if (checkedItems.get(position)) {
                holder.checkButton.setBackgroundResource(R.drawable.iv_check_selected);
                holder.overlayView.setBackgroundColor(Color.parseColor("#55000000"));
            } else {
                holder.checkButton.setBackgroundResource(0);
                holder.overlayView.setBackgroundColor(Color.TRANSPARENT);
            }

            final String filepath = items.get(position);
            try {
                // Glide decodes a frame from the local video path. Binding to the ImageView
                // replaces any earlier load still pending for a recycled cell.
                Glide.with(context).load(filepath).centerCrop().into(holder.pictureView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new listener is set on every bind, so the captured position always matches the
            // item the cell now shows.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = checkedItems.get(position);

                    // The children are looked up from the clicked cell itself, the same view the
                    // holder describes.
                    ImageButton select = (ImageButton) v.findViewById(R.id.rememberMeCheckBox);
                    ImageView pic = (ImageView) v.findViewById(R.id.picture1);
                    if (isChecked) {
                        select.setBackgroundResource(0);
                        pic.setBackgroundColor(Color.TRANSPARENT);
                    }
                    if (!isChecked) {
                        select.setBackgroundResource(R.drawable.iv_check_selected);
                        pic.setBackgroundColor(Color.parseColor("#55000000"));
                    }

                    // The flag flips after the views are updated. The next getView for this
                    // position reads the new value.
                    checkedItems.put(position, !isChecked);

                    // Only the case of nothing selected changes the hide button's image. Selecting
                    // an item leaves the image as it is.
                    if (getSelectedCount() <= 0) {
                        ((AppChooseVideos) context).hideButton.setImageResource(R.drawable.iv_hide);
                    }

                }

            });
            return v;
        }
    }
}
