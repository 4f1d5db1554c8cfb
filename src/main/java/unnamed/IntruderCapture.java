/*
 * capture opens the first front-facing camera, shows its preview on the given surface and takes
 * one picture. In the picture callback it releases the camera and passes the JPEG bytes to save.
 * save writes the file and adds a HiddenFileStore row, opening and closing the store for that
 * single insert.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a still with the front camera after a wrong unlock, saves it as a JPEG under
 * /.PixnArt12/.hackImages/ and records it, with the time and the locked app, in HiddenFileStore.
 */
public class IntruderCapture {
    private final Context context;
    private final SurfaceView preview;

    public IntruderCapture(Context context, SurfaceView preview) {
        this.context = context;
        this.preview = preview;
    }

    public void capture(final String packageName) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Only the first front camera is tried. A device with none returns without a picture.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    Camera camera = Camera.open(id);
                    camera.setPreviewDisplay(preview.getHolder());
                    camera.startPreview();
                    camera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            camera.release();
                            save(data, packageName);
                        }
                    });
                } catch (Exception e) {
                    // Any failure to open or start the camera is logged, and the capture is
                    // dropped.
                    Log.e("IntruderCapture", "no picture", e);
                }
                return;
            }
        }
    }

    private void save(byte[] jpeg, String packageName) {
        File folder = new File(Environment.getExternalStorageDirectory() + "/.PixnArt12/.hackImages/");
        folder.mkdirs();
        // One timestamp names the file and is also stored as the record's time, so the two match.
        String time = String.valueOf(System.currentTimeMillis());
        File file = new File(folder, time + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (IOException e) {
            Log.e("IntruderCapture", "not saved", e);
            // A file that could not be written gets no record.
            return;
        }
        HiddenFileStore store = new HiddenFileStore(context);
        store.open();
        store.insertHack(file.getAbsolutePath(), time, packageName);
        store.close();
    }
}
