/*
 * Describes one installed app for a selectable list: identity, display data, a size held both as a
 * number and as text, and a selection flag, all behind accessors that store values without checks.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class RunningAppInfo{
    private Drawable icon;
    private String appName;
    private int rank;
    /**
     * Numeric size kept apart from the text size; nothing here derives one from the other.
     */
    private float sizeMb;
    /**
     * Flipped on each tap in the uninstall list; onClick sends a delete request for every app with
     * it set.
     */
    private boolean selected;
    private int uid;
    private String packageName;
    private String versionName;
    private String installerName;
    /**
     * Size text such as 3.0MB or 800KB, copied from the size scan by package name; stays null when
     * no successful result matched.
     */
    private String size;

    public float getSizeMb() {
        return sizeMb;
    }

    public int getRank() {
        return rank;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getAppName() {
        return appName;
    }

    public void setSizeMb(float sizeMb) {
        this.sizeMb = sizeMb;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getUid() {
        return uid;
    }

    public String getSize() {
        return size;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setInstallerName(String installerName) {
        this.installerName = installerName;
    }
}
