/*
 * Each load call starts its own thread to read the wallpaper, then posts the result to the main
 * looper. There the view is filled and the callback is told. Nothing is cancelled, so the view and
 * the callback stay referenced until that post runs.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Loads the device's wallpaper off the main thread into an image view, then calls back on the
 * main thread.
 */
public class BackgroundLoader {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BackgroundLoader(Context context) {
        this.context = context;
    }

    public static BackgroundLoader getLoader(Context context) {
        // The application context keeps the loader from holding an activity while its thread runs.
        return new BackgroundLoader(context.getApplicationContext());
    }

    public void load(final ImageView view, final LoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Drawable wallpaper = null;
                try {
                    wallpaper = WallpaperManager.getInstance(context).getDrawable();
                } catch (RuntimeException e) {
                    // no wallpaper can be read: told below
                }
                // This is a final copy, because the inner runnable can only capture final locals.
                final Drawable loaded = wallpaper;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null drawable, or a read that threw, ends in onFailed, and the view is
                        // left as it was.
                        if (loaded == null) {
                            callback.onFailed();
                        } else {
                            view.setImageDrawable(loaded);
                            callback.onLoaded();
                        }
                    }
                });
            }
        }).start();
    }
}
