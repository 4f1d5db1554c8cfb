/*
 * Records a new unlock gesture as the only entry under GestureConfig.gestureName, in the file the
 * lock screen reads. onGestureStarted marks that drawing began, and onGesture keeps the overlay's
 * latest gesture. CONFIRM saves that gesture only if drawing started. After a successful save it
 * snapshots the root layout to MyFile.png, sets "login_type" and finishes with RESULT_OK. REDRAW
 * re-inflates the layout and rebuilds the views, dropping the pending gesture.
 */
package today.applock.Activity.GestureLock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import today.applock.R;

import unnamed.GestureConfig;
import unnamed.HideDoneNotifier;
import unnamed.PrefsUtil;
import unnamed.AdHelper;

public class AppSaveGesturePatternLock extends Activity {

    Gesture currentlyDrawnGesture;
    GestureLibrary gestureLibrary;
    TextView tvRedraw, tvContinue;
    GestureOverlayView gestureOverlay;
    boolean gestureStarted;
    RelativeLayout rootLayout;



    /**
     * Returns null for a null view, or when bitmap creation or drawing throws, for instance for a
     * view that has zero width because it was never laid out. Otherwise the view is drawn at its
     * current size into an ARGB_8888 bitmap.
     */
    public static Bitmap captureView(View view) {
        //Create a bitmap backed Canvas to draw the view into
        Bitmap b = null;
        if (view != null) {

            try {

                b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);


                view.draw(c);
            } catch (Exception e) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }

        }

        return b;
    }

    /**
     * The lock and save screens both resolve this internal file, so a gesture saved here is the
     * one recognized there. A copy left in external storage is moved in once, only when no
     * internal file exists yet; if the copy fails, the internal path is still returned and may be
     * empty or partial.
     */
    static String gestureFilePath(Context context) {
        File file = new File(context.getFilesDir(), "gesture.txt");
        File external = context.getExternalFilesDir(null);
        File legacy = external == null ? null : new File(external, "gesture.txt");
        // The copy runs in 4 KB chunks. The external file is deleted only after the whole copy
        // finishes without an IOException, so a failed copy keeps it for the next call.
        if (!file.exists() && legacy != null && legacy.exists()) {
            try (InputStream in = new FileInputStream(legacy); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                legacy.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getPath();
    }

    /**
     * Returns null when the text is not valid Base64 (the exception is caught) or when the decoded
     * bytes are not an image.
     */
    public static Bitmap decodeBase64Bitmap(String encodedBitmap) {
        Bitmap bitmap = null;
        try {
            byte[] encodeByte = Base64.decode(encodedBitmap, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
        }
        return bitmap;
    }

    /**
     * An exception at any step inside the try block silently skips the rest of it. Background
     * rule: an empty "valid_background" uses the applock_1 resource; otherwise the stored Base64
     * image is decoded.
     */
    public void setupViews() {

        try {
            rootLayout=(RelativeLayout)findViewById(R.id.rootviews);

            Bitmap bitmap;
            if (PrefsUtil.getString(AppSaveGesturePatternLock.this,"valid_background").equals("")){
                Resources res = getResources();
                bitmap = BitmapFactory.decodeResource(res, R.drawable.applock_1);
            }else {
                BitmapDrawable d = new BitmapDrawable(decodeBase64Bitmap(PrefsUtil.getString(getApplicationContext(),"valid_background")));
                bitmap=d.getBitmap();
            }

            BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
            rootLayout.setBackground(background);


            tvRedraw = (TextView) findViewById(R.id.redaw);
            tvRedraw.setText("REDRAW");
            tvContinue = (TextView) findViewById(R.id.continues);
            tvContinue.setText("CONFIRM");

            gestureOverlay = (GestureOverlayView) findViewById(R.id.savegestures);
            // redraw inflates a new layout before calling this, so the listener is added to a
            // fresh overlay rather than twice to the same one.
            gestureOverlay.addOnGestureListener(gestureListener);
            gestureLibrary = GestureLibraries.fromFile(gestureFilePath(this));
            gestureLibrary.load();

        } catch (Exception e) {

        }
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // gestureStarted becomes true as soon as a stroke begins, and
                // currentlyDrawnGesture holds whatever the overlay had at the last onGesture
                // callback.
                if (gestureStarted) {
                    HideDoneNotifier lockInfoNotifier = new HideDoneNotifier(AppSaveGesturePatternLock.this);
                    lockInfoNotifier.checkRateTime();
                    // A gesture that could not be stored keeps the screen, and the lock type.
                    if (!saveGesture())
                        return;
                    // saveScreenshot sets "login_type" to 1 on success, and the next line
                    // overwrites it, so the stored value ends as 3.
                    saveScreenshot(rootLayout);
                    PrefsUtil.putInt(AppSaveGesturePatternLock.this,"login_type",3);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(AppSaveGesturePatternLock.this, "Please draw pattern first!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tvRedraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redraw();
            }
        });
    }

    /**
     * Stores JPEG data at quality 100 in a file named MyFile.png. If captureView returned null,
     * compress throws; the exception is caught, and neither "file_name" nor "login_type" 1 is
     * written.
     */
    public void saveScreenshot( final RelativeLayout sv){

        try (FileOutputStream fos = openFileOutput("MyFile.png",MODE_PRIVATE)) {
            // creates a copy of the current screen and saves it to MyFile.png
            Bitmap b = captureView(sv);
            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            PrefsUtil.putString(getApplicationContext(),"file_name","MyFile.png");
            // saves the new file
            fos.flush();
            PrefsUtil.putInt(this,"login_type",1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when save() reports success. A false result or any exception shows the
     * same toast and returns false.
     */
    public boolean saveGesture() {
        try {
            // The old entry is removed first, so the library holds a single gesture under this
            // name rather than several. Only one save follows the new gesture, so a gesture that
            // cannot be added leaves the stored one in place.
            gestureLibrary.removeEntry(GestureConfig.gestureName);

            gestureLibrary.addGesture(GestureConfig.gestureName, currentlyDrawnGesture);
            boolean success = gestureLibrary.save();

            if (!success) {
                Toast.makeText(this, "Your password does not save", Toast.LENGTH_SHORT).show();
            }
            return success;
        } catch (Exception e) {
            Toast.makeText(this, "Your password does not save", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * onGesture fires while the finger moves, so the latest snapshot of the overlay's gesture
     * replaces the previous one; ending or cancelling a stroke changes nothing here.
     */
    private GestureOverlayView.OnGestureListener gestureListener = new GestureOverlayView.OnGestureListener() {
        @Override
        public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
            gestureStarted = true;
        }

        @Override
        public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
        }

        @Override
        public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
        }

        @Override
        public void onGesture(GestureOverlayView overlay, MotionEvent event) {
            currentlyDrawnGesture = overlay.getGesture();
        }
    };

    /**
     * Re-inflating discards the old overlay and its drawn strokes; the two fields are cleared
     * after setupViews so CONFIRM asks for a new drawing.
     */
    public void redraw() {
        setContentView(R.layout.activity_savegesturepatternlock);
        setupViews();

        currentlyDrawnGesture = null;
        gestureStarted = false;
    }

    /**
     * Any returning child activity finishes this screen with RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Reports RESULT_OK even when nothing was saved, so the caller cannot tell a save from a back
     * press by the result code.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savegesturepatternlock);
        setupViews();
        // banner ad
        RelativeLayout adView = (RelativeLayout)findViewById( R.id.adView);
        AdHelper.showBanner(this,adView,AdHelper.bannerId);
    }
}
