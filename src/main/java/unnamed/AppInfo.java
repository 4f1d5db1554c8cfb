/*
 * Immutable holder for one listed application: its package name, display label, icon and cache
 * size in bytes (AppListAdapter2 formats that size as a file size). All four values are set once
 * in the constructor and only read through getters.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class AppInfo {
    private long cacheSize;
    private String packageName;
    private Drawable icon;
    private String appName;

    public AppInfo(String packageName, String appName, Drawable icon, long cacheSize) {
        this.cacheSize = cacheSize;
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
    }

    public long getCacheSize() {
        return this.cacheSize;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getPackageName() {
        return packageName;
    }
}
