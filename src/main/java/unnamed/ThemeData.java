/*
 * A mutable record for one theme entry: its package name, banner image, banner name, theme id and
 * a downloaded flag. equals identifies an entry by package name alone, so lookups such as
 * List.contains find an entry whenever the package matches, whatever the other fields hold.
 */
package unnamed;

public class ThemeData {
    public String packageName;
    public String bannerImg;
    public String themeId;
    public String bannerName;
    public boolean downloaded;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String package_name) {
        this.packageName = package_name;
    }


    public void setDownloaded(boolean is_download) {
        this.downloaded = is_download;
    }
    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String banner_img) {
        this.bannerImg = banner_img;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String theme_id) {
        this.themeId = theme_id;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String banner_name) {
        this.bannerName = banner_name;
    }

    /**
     * Two ThemeData objects with the same packageName are equal even if their banners, ids or
     * downloaded flags differ. A null argument, or an object of another type, is never equal.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }
        if(!( obj instanceof ThemeData )){
            return false;
        }

        return getPackageName().equals(((ThemeData) obj).getPackageName());
    }

    @Override
    public String toString() {
        // The labels use snake_case names, for example banner_img='x', rather than the Java field
        // names.
        return "ThemeData{" +
                "packagename='" + packageName + '\'' +
                ", banner_img='" + bannerImg + '\'' +
                ", theme_id='" + themeId + '\'' +
                ", banner_name='" + bannerName + '\'' +
                ", is_download='" + downloaded + '\'' +
                '}';
    }
}
