package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers, across processes and restarts, that the locked app in front was just unlocked, so
 * that the lock services do not lock it again until another app comes to the front.
 */
public class LockChecker {
    private final SharedPreferences preferences;

    public LockChecker(Context context) {
        preferences = context.getSharedPreferences("LockChecker", Context.MODE_PRIVATE);
    }

    public boolean isEnabled() {
        // False until first set.
        return preferences.getBoolean("unlocked", false);
    }

    public void setEnabled(boolean unlocked) {
        // commit writes before returning, so the value is stored when this call ends.
        preferences.edit().putBoolean("unlocked", unlocked).commit();
    }
}
