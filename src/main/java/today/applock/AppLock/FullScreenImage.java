/*
 * Shows a list of image file paths, passed in the launching intent, as a swipeable full-screen
 * pager and lets the user move the current image out of its hidden location to a visible one.
 * onCreate sets up the shared image loader and display options, then hands the path list to
 * ImagePagerAdapter, which inflates one zoomable page per path. A page's unlock button moves or
 * copies that file to a directory worked out from HiddenFileStore, registers it with the media
 * store, removes its store record and drops the path from the shared list. The activity closes
 * when the list runs out or the close icon is tapped.
 */
package today.applock.AppLock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import today.applock.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import unnamed.HiddenFileStore;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import unnamed.PinLockFragment;

public class FullScreenImage extends Activity {
    ViewPager pager;
    ArrayList<String> mediaObjects;
    private DisplayImageOptions displayOptions;
    ImagePagerAdapter adapter;
    ImageLoader imageLoader;

    /**
     * Copies source to target in 1 KB chunks only when their absolute paths differ; for the same
     * path nothing is opened, because opening the target for output first would truncate the very
     * file about to be read. Returns true on both branches, so failure shows up only as an
     * IOException.
     */
    private boolean copyFile(File source, File target) throws IOException {

        if (!source.getAbsolutePath().toString().equals(target.getAbsolutePath().toString()))
        {


            // Both streams are closed on every path, an exception from read or write included.
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, which ends the loop; a 2,500-byte file is
                // written as 1024, 1024 and then 452 bytes.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
        else
        {
            return true;
        }
        return true;
    }


    /**
     * Makes the directory and any missing parents unless a directory already exists at the path. A
     * false result from mkdirs, for example when a plain file already has that name, is only
     * printed, and the caller carries on.
     */
    public void createDirectory(String pathname) {
        // If file doesn't exists, and create the directory
        File myNewFolder = new File(pathname);
        if (!myNewFolder.exists() || !myNewFolder.isDirectory()) {
            try {
                if (myNewFolder.mkdirs()) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagefullscreen);

        pager = (ViewPager) findViewById(R.id.pager);

        // ImageLoader is a process-wide singleton; it is initialised here with the default
        // configuration, and every page reuses it together with displayOptions.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // RGB_565 stores two bytes per pixel instead of four, which halves bitmap memory for large
        // photos but drops alpha.
        displayOptions = new DisplayImageOptions.Builder().
                bitmapConfig(Bitmap.Config.RGB_565).
                cacheInMemory().
                cacheOnDisk(true).
                build();
        // The extra must be a serialized ArrayList of file system paths. The adapter later removes
        // entries from this same list object as images are unhidden.
        mediaObjects = (ArrayList<String>) getIntent().getExtras().getSerializable("MediaObjects");


        try {
            adapter = new ImagePagerAdapter(FullScreenImage.this, mediaObjects);
            pager.setAdapter(adapter);
            // The position is applied after the adapter is set, so the pager has pages to move to.
            // ViewPager clamps an out-of-range value to the valid pages.
            if (getIntent().hasExtra("Position")) {
                int pos = getIntent().getExtras().getInt("Position");
                pager.setCurrentItem(pos);
            }

            // Keeps one page on each side of the current one inflated, so at most three pages and
            // their decoded images are alive at once.
            pager.setOffscreenPageLimit(1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages over the shared path list. getCount reads the list live, so any removal must be
     * followed by notifyDataSetChanged before the pager lays out again.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        ArrayList<String> paths = null;
        Context context = null;

        public ImagePagerAdapter(Context context, ArrayList<String> paths) {
            this.context = context;
            this.paths = paths;

        }

        /**
         * The key object for a page is the inflated view itself, so it can be removed from the
         * container directly.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        /**
         * Builds the page for paths[position], adds it to the container and returns the view as
         * its key. The click listeners capture position and path as they were when the page was
         * built.
         */
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {


            View view = (View) LayoutInflater.from(context).inflate(R.layout.imageadapter, null);

            ImageViewTouch fullScreenImageView = (ImageViewTouch) view.findViewById(R.id.fullScreenImageView);
            ImageButton unlockImagebutton = (ImageButton) view.findViewById(R.id.unlockImagebutton);
            ImageView iv_close = (ImageView) view.findViewById(R.id.ivclose);

            fullScreenImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            final String path = paths.get(position);
            imageLoader.displayImage("file://" + path, fullScreenImageView, displayOptions);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            unlockImagebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is shown and dismissed inside the same click on the UI thread, so
                    // every file operation below runs while it is up.
                    final ProgressDialog mProgressDialog = new ProgressDialog(FullScreenImage.this);
                    mProgressDialog.setMessage("Unhiding photos... ");
                    mProgressDialog.show();


                    File file = new File(path);

                    //<Code for unhiding and saving to actual Location>

                    HiddenFileStore db = new HiddenFileStore(FullScreenImage.this);
                    db.open();
                    // The store's value for this file name is used as a full path: its parent
                    // becomes the target directory and its last segment the restored name. For
                    // example, "/sdcard/DCIM/a.jpg" sends the file back to that exact path. For an
                    // empty or null value, the file goes to the external storage root under its
                    // current name.
                    String originalDir = db.getImagePath(file.getName());
                    String photoDirPath = null;
                    if (TextUtils.isEmpty(originalDir)) {


                        photoDirPath = Environment
                                .getExternalStorageDirectory().getPath();

                    } else {
                        photoDirPath = (new File(originalDir)).getParent();
                    }

                    createDirectory(photoDirPath);
                    // A recorded photo gets its own name back, since its hidden name may carry a
                    // number in front.
                    File actualLoc = new File(photoDirPath + "/"
                            + (TextUtils.isEmpty(originalDir) ? file.getName() : new File(originalDir).getName()));
                    // renameTo returns false instead of throwing when the move fails, for example
                    // across file systems, and that sends control to the copy branch below.
                    boolean success = file.renameTo(actualLoc);
                    //If true - move success ,if false move failed

                    if (success) {
                        // Adds the restored file to the media store by its path and last-modified
                        // time, and signals a change on its URI, before the store record is
                        // deleted.
                        ContentValues values = new ContentValues();

                        values.put(MediaStore.Images.Media.DATA,
                                actualLoc.getPath());

                        values.put(MediaStore.Images.Media.DATE_TAKEN,
                                actualLoc.lastModified());

                        getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                values);
                        getContentResolver().notifyChange(
                                Uri.parse("file://" + actualLoc.getPath()), null);

                        db.deleteImage(file.getName());
                    } else {
                        // move failed.copy and delete method
                        try {
                            // An IOException is only logged, and the file stays hidden with its
                            // record: nothing below runs unless the copy succeeded.
                            copyFile(file, actualLoc);

                        ContentValues values = new ContentValues();

                        values.put(MediaStore.Images.Media.DATA,
                                actualLoc.getPath());

                        values.put(MediaStore.Images.Media.DATE_TAKEN,
                                actualLoc.lastModified());

                        getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                values);
                        getContentResolver().notifyChange(
                                Uri.parse("file://" + actualLoc.getPath()), null);
                        db.deleteImage(file.getName());
                        // The hidden original is deleted only after the copy, the media insert and
                        // the record deletion have all run.
                        file.delete();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // </Code for unhiding and saving to actual location

                    paths.remove(position);
                    // Removing the entry at position shifts every later path down by one;
                    // notifyDataSetChanged makes the pager see the new count.
                    notifyDataSetChanged();
                    // When the last image is gone the activity finishes, but the rest of this
                    // click handler still runs.
                    if (paths.size() == 0) {
                        finish();
                    }

                    // A fresh adapter over the same list rebuilds every page, so no live page
                    // keeps a stale index. setCurrentItem(position) then shows the image that slid
                    // into the emptied slot; removing index 2 of 5 shows the former index 3, and
                    // removing the last one is clamped to the new end.
                    adapter = new ImagePagerAdapter(FullScreenImage.this, paths);
                    pager.setAdapter(adapter);
                    pager.setCurrentItem(position);

                    PinLockFragment.unlocked = true;
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }

                }
            });
            ((ViewPager) container).addView(view);
            return view;
        }

        /**
         * A view matches only when it is the very page object returned by instantiateItem.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (View) object;
        }
    }

}
