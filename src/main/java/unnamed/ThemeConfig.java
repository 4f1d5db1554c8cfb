/*
 * A mutable bean for a theme's name, full image URL and thumbnail URL, each behind a getter and
 * setter. It also has a public downloaded flag that defaults to false.
 */
package unnamed;

public class ThemeConfig {
    private String name;
    private String imageUrl;
    private String thumbUrl;
    public boolean downloaded;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
