/*
 * Reads and writes the theme string "pref_theme_list" in the default shared preferences; the
 * getter returns "" when unset.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

public class JsonPrefs {
    public static String getTheme(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_theme_list", "");
    }

    public static void setTheme(Context context, String str) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_theme_list", str).commit();
    }
}
