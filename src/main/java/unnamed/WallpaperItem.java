/*
 * Pairs a wallpaper's drawable with its name, which is the resource entry name for bundled
 * wallpapers.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class WallpaperItem {
    private Drawable drawable;
    public String name;
    public Drawable getDrawable() {
        return drawable;
    }
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
