/*
 * Keeps the app's private "AppSession" SharedPreferences in a static field. initPrefs must run
 * before anything reads prefs, since the field starts as null.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionStore {
    private static SharedPreferences prefs;
    private static String className = SessionStore.class.getName();
    public static void initPrefs(Context context){
        prefs = context.getSharedPreferences("AppSession", Context.MODE_PRIVATE);
    }
}
