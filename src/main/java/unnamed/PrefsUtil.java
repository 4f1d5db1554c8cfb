/*
 * Static helpers over the private "ApplockPreferences" SharedPreferences file, plus two
 * repeating-alarm schedulers. Each getter logs the key and returns a default when the key is
 * absent: 0 for numbers, "", the app's package name, the applock_0 drawable's entry name, or null
 * for icons. Every setter logs the key with its value and commits synchronously. Bitmaps are
 * stored as Base64-encoded PNG strings by putBitmap and read back as drawables by getIconDrawable.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import today.applock.R;
import today.applock.ServiceReceiver.CleanNotificationREceiver;
import today.applock.ServiceReceiver.onNotificationReceiver;

public class PrefsUtil {
    /**
     * Same file and default as getIntSetting, so either reads values written by putInt or
     * putIntSetting.
     */
    public static int getInt(Context context, String key) {
        Log.d("Utils", "Get:" + key);
        return context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static long getLong(Context context, String key) {
        Log.d("Utils", "Get:" + key);
        return context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE).getLong(key, 0);
    }

    /**
     * Returns null when the key is missing or empty. Otherwise it Base64-decodes the string and
     * decodes the bytes as an image; if BitmapFactory cannot decode them, it returns null and the
     * drawable wraps no bitmap.
     */
    public static Drawable getIconDrawable(Context context, String key) {
        Drawable drawable = null;
        Log.d("Utils", "Get:" + key);
        String iconString = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE).getString(key, "");
        if (!iconString.equals("")) {
            Bitmap bitmap = null;
            byte[] byteArray = Base64.decode(iconString, Base64.DEFAULT);
            ByteArrayInputStream imageStream = new ByteArrayInputStream(byteArray);
            if (imageStream != null) {
                bitmap = BitmapFactory.decodeStream(imageStream);
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            }
        }
        return drawable;
    }

    public static String getString(Context context, String key) {
        Log.d("Utils", "Get:" + key);
        return context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE).getString(key, "");
    }

    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArrayImage = baos.toByteArray();

        // Base64.DEFAULT inserts line breaks, which getIconDrawable's DEFAULT decode accepts.
        return Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
    }

    public static void scheduleNotificationAlarm(Context context) {
        Intent intent = new Intent(context, onNotificationReceiver.class);
        intent.putExtra("type", "1");
        // Request code 0 with no flags. The target receiver class differs from
        // scheduleCleanAlarm's, so the two PendingIntents stay distinct, and calling this again
        // replaces the earlier alarm for the same PendingIntent.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);

        // Schedule the alarm!
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // RTC_WAKEUP fires right away and then repeats every 104,400,000 ms, which is 29 hours.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 104400000L, sender);
    }

    public static void putInt(Context context, String key, int value) {
        Log.d("Utils", "Saving:" + key + ":" + value);
        SharedPreferences.Editor editor = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        // commit writes synchronously; its boolean result is not checked.
        editor.commit();
    }

    public static void putBitmap(Context context, String key, Bitmap bitmap) {
        // Logs the Bitmap object's toString, not its pixel data.
        Log.d("Utils", "Saving:" + key + ":" + bitmap);
        SharedPreferences.Editor editor = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE).edit();
        editor.putString(key, encodeBitmap(bitmap));
        editor.commit();
    }

    public static void putString(Context context, String key, String value) {
        Log.d("Utils", "Saving:" + key + ":" + value);
        SharedPreferences.Editor editor = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static int getIntSetting(Context context, String key) {
        Log.d("Utils", "Get:" + key);
        return context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static String getStringOrPackage(Context context, String key) {
        Log.d("Utils", "Get:" + key);
        // Falls back to this app's own package name when the key is absent.
        return context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE).getString(key, context.getPackageName());
    }

    public static void scheduleCleanAlarm(Context context) {
        Intent intent = new Intent(context, CleanNotificationREceiver.class);
        intent.putExtra("type", "1");
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);

        // Schedule the alarm!
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // First broadcast fires immediately, then every 14,400,000 ms, which is 4 hours.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 14400000L, sender);
    }

    public static void putIntSetting(Context context, String key, int value) {
        Log.d("Utils", "Saving:" + key + ":" + value);
        SharedPreferences.Editor editor = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putStringSetting(Context context, String key, String value) {
        Log.d("Utils", "Saving:" + key + ":" + value);
        SharedPreferences.Editor editor = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getStringOrResourceName(Context context, String key) {
        Log.d("Utils", "Get:" + key);
        // The default is the resource entry name of R.drawable.applock_0, without package or type
        // prefix.
        return context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE).getString(key, context.getResources().getResourceEntryName(R.drawable.applock_0));
    }

    /**
     * Behaves exactly like putString and putStringSetting: same file, same commit.
     */
    public static void putStringValue(Context context, String key, String value) {
        Log.d("Utils", "Saving:" + key + ":" + value);
        SharedPreferences.Editor editor = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putWallpaperString(Context context, String key, String value) {
        Log.d("Utils", "Saving:" + key + ":" + value);
        // Writes to a separate private "wallpaper" file, so getString and the other readers here
        // never see this value.
        SharedPreferences.Editor editor = context.getSharedPreferences("wallpaper", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }
}
