/*
 * Each call reads the whole JSON list from the LockManager preferences, changes it in memory and
 * writes it back with commit. The write is therefore done before the method returns. Nothing
 * caches the list between calls.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;

/**
 * The package names of the locked apps, kept as a JSON list in private preferences.
 */
public class LockManager {
    private static final String PREFERENCES = "LockManager";
    private static final String KEY = "locked_apps";

    public ArrayList<String> getLockedApps(Context context) {
        String json = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY, null);
        if (json == null) {
            return new ArrayList<String>();
        }
        // The TypeToken carries the generic type ArrayList<String>, which a plain class literal
        // cannot.
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public void addLockedApp(Context context, String packageName) {
        ArrayList<String> lockedApps = getLockedApps(context);
        // Adding a package that is already present writes nothing, so each name appears once.
        if (!lockedApps.contains(packageName)) {
            lockedApps.add(packageName);
            save(context, lockedApps);
        }
    }

    public void removeLockedApp(Context context, String packageName) {
        ArrayList<String> lockedApps = getLockedApps(context);
        // remove returns false for an absent name, and that skips the write.
        if (lockedApps.remove(packageName)) {
            save(context, lockedApps);
        }
    }

    private void save(Context context, ArrayList<String> lockedApps) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(KEY, new Gson().toJson(lockedApps));
        editor.commit();
    }
}
