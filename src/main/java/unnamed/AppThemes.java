/*
 * Holds the shape Gson maps one theme entry to: a title and an icon URL. It is nested as an inner,
 * non-static class.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AppThemes  {
    public class AppTheme{
        @SerializedName("title")
        public String title;

        @SerializedName("icon")
        public String icon;
    }
}
