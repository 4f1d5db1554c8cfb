/*
 * Keeps the app's lock records and theme list in step with package removal, package install and
 * boot broadcasts. On removal it deletes the package from both lock databases and from
 * LockManager. For a theme package it also marks the package's entry in the JSON theme list held
 * by JsonPrefs as not downloaded, and resets the active theme through ThemeSetupTask if that theme
 * was in use. On install, when app_install_alert is nonzero, it records the package, adds the
 * theme entry or marks it as downloaded, may offer a lock dialog drawn over other apps, and may
 * post a notification. On boot it starts AppCheckServices and sets it to repeat through
 * AlarmManager.
 */
package today.applock.ServiceReceiver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import today.applock.AppLock.AppCheckServices;
import today.applock.AppLock.AppFirstActivity;
import today.applock.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import unnamed.ThemeData;
import unnamed.AppDatabaseHelper;
import unnamed.AppDatabase;
import unnamed.JsonPrefs;
import unnamed.LockManager;
import unnamed.PrefsUtil;

public class AppInstallNotifyReceiver extends BroadcastReceiver {
    /**
     * Set at the start of onReceive and read later by getAppIcon, showLockDialog, showNotification
     * and ThemeSetupTask, so none of these may run before onReceive.
     */
    Context context;
    Gson gson = new Gson();
    /**
     * Theme list decoded from or written to JsonPrefs as JSON; each branch of onReceive that uses
     * it overwrites it.
     */
    ArrayList<ThemeData> appList;

    /**
     * Whether this app's task is in front. Since Lollipop the task list holds only this app's own
     * tasks, none when it has none, and then another app counts as in front.
     */
    static boolean isAppInFront(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return !tasks.isEmpty() && tasks.get(0).topActivity.getPackageName().equalsIgnoreCase(context.getPackageName());
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;
        // Handles package removal, package install and boot completion; any other action falls
        // through with no effect. An update sends a removal flagged as replacing, which keeps the
        // app's lock.
        if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)){
            // For a package: URI the scheme-specific part is the bare package name, for example
            // package:com.example.app gives com.example.app.
            String packageName = intent.getData().getEncodedSchemeSpecificPart();


            AppDatabaseHelper helper=new AppDatabaseHelper(context);
            helper.open();
            // Only the row for this package with flag=1 is deleted. sqlEscapeString wraps the name
            // in quotes and doubles any quote inside it, so it forms a single SQL string literal.
            helper.delete("getapppackage","packagename=" + DatabaseUtils.sqlEscapeString(packageName) + " and flag=1");
            helper.close();

            AppDatabase bhelper = new AppDatabase(context);
            bhelper.open();
            bhelper.deletePackage(packageName);
            bhelper.close();
            new LockManager().removeLockedApp(context, packageName);

            // A package counts as a theme when its name contains the theme_packagename string
            // resource anywhere as a substring.
            if(packageName.contains(context.getResources().getString(R.string.theme_packagename))){
                ThemeData appData = new ThemeData();
                Type type = new TypeToken<List<ThemeData>>() {
                }.getType();
                // An empty stored string means no theme list exists yet, and then there is no
                // entry to mark.
                if(!JsonPrefs.getTheme(context).equals("")){
                    appList = gson.fromJson(JsonPrefs.getTheme(context), type);
                    appData.setPackageName(packageName);
                    // indexOf matches through ThemeData.equals on a probe that holds only the
                    // package name, so an entry is found only if that equals compares package
                    // names.
                    if (appList.indexOf(appData) != -1) {
                        int index = appList.indexOf(appData);
                        // The replacement copies the banner image, banner name, package and theme
                        // id, but sets downloaded to false. It goes back at the same index, so the
                        // list keeps its order.
                        ThemeData bannerData = new ThemeData();
                        bannerData.setDownloaded(false);
                        bannerData.setBannerImg(appList.get(index).getBannerImg());
                        bannerData.setBannerName(appList.get(index).getBannerName());
                        bannerData.setPackageName(appList.get(index).getPackageName());
                        bannerData.setThemeId(appList.get(index).getThemeId());
                        appList.remove(index);
                        appList.add(index, bannerData);
                    }
                    JsonPrefs.setTheme(context, gson.toJson(appList));
                }
                // If the removed package is the selected theme_type, ThemeSetupTask switches the
                // settings back to this app's built-in theme off the main thread.
                if(PrefsUtil.getStringOrPackage(context, "theme_type").equals(packageName)){
                    ThemeSetupTask themeTask = new ThemeSetupTask(packageName);
                    themeTask.execute();
                }
            }

        }
        else if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {

            // All of the install handling, including the AppDatabase insert, runs only when
            // app_install_alert is nonzero. A value of 1 also enables the notification further
            // down.
            if(PrefsUtil.getIntSetting(context,"app_install_alert")!=0)
            {

                String newPackage = intent.getData().getEncodedSchemeSpecificPart();
                ApplicationInfo app = null;
                Drawable icon = null;
                String appname = null;
                // When the package is not found, app, icon and appname stay null and only the
                // stack trace is printed.
                try {
                    app = context.getPackageManager().getApplicationInfo(newPackage, 0);
                    icon = context.getPackageManager().getApplicationIcon(app);
                    appname = (String) context.getPackageManager().getApplicationLabel(app);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                //=============================homepackage============//
                Intent intent1 = new Intent(Intent.ACTION_MAIN);
                intent1.addCategory(Intent.CATEGORY_HOME);

                // Resolves the default home-screen activity to find the launcher's package. A
                // newly installed launcher is not inserted into AppDatabase.
                String homePackage = this.context.getPackageManager().resolveActivity(intent1, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
                if(newPackage.equals(homePackage))
                {

                }
                else
                {

                    AppDatabase bhelper = new AppDatabase(context);
                    bhelper.open();
                    // Single quotes in the label are replaced with ^ before the label is stored.
                    bhelper.insertApp(newPackage, "0", appname.replaceAll("'","^"), "1");
                    bhelper.close();





                }
                if(newPackage.contains(context.getResources().getString(R.string.theme_packagename))){
                    Log.e("packagename","true"+newPackage);
                    ThemeData appData = new ThemeData();
                    Type type = new TypeToken<List<ThemeData>>() {
                    }.getType();

                    // With no stored list, a new list starts with this app's own default entry,
                    // theme id "0", marked downloaded. The new theme is added with id "1" only
                    // when its package has a drawable named banner.
                    if(JsonPrefs.getTheme(context).equals("")){
                        appList = new ArrayList<>();
                        ThemeData bannerData = new ThemeData();
                        bannerData.setPackageName(context.getPackageName());
                        bannerData.setThemeId("0");
                        bannerData.setBannerName("default");
                        bannerData.setBannerImg(context.getString(android.R.string.cancel));
                        bannerData.setDownloaded(true);
                        appList.add(bannerData);
                        ThemeData bannerData1 = new ThemeData();
                        bannerData1.setDownloaded(true);
                        bannerData1.setBannerImg("banner");
                        bannerData1.setBannerName(appname);
                        bannerData1.setThemeId("1");
                        bannerData1.setPackageName(newPackage);
                        Log.e("data added","true");
                        // getAppIcon returns null when the package has no drawable named banner,
                        // so such a package is left out of the list.
                        if(getAppIcon(newPackage,"banner")!=null){
                            appList.add(bannerData1);
                        }
                        JsonPrefs.setTheme(context,gson.toJson(appList));
                    }
                    else {
                        appList = gson.fromJson(JsonPrefs.getTheme(context), type);
                        appData.setPackageName(newPackage);
                        // An entry already listed, for example one marked not downloaded by an
                        // earlier removal, is replaced at the same index by a copy marked
                        // downloaded.
                        if (appList.indexOf(appData) != -1) {
                            int index = appList.indexOf(appData);
                            ThemeData bannerData = new ThemeData();
                            bannerData.setDownloaded(true);
                            bannerData.setBannerImg(appList.get(index).getBannerImg());
                            bannerData.setBannerName(appList.get(index).getBannerName());
                            bannerData.setPackageName(appList.get(index).getPackageName());
                            bannerData.setThemeId(appList.get(index).getThemeId());
                            appList.remove(index);
                            appList.add(index, bannerData);
                        } else {
                            ThemeData bannerData1 = new ThemeData();
                            bannerData1.setDownloaded(true);
                            bannerData1.setBannerImg("banner");
                            bannerData1.setBannerName(appname);
                            bannerData1.setThemeId("1");
                            bannerData1.setPackageName(newPackage);
                            Log.e("data added","true");
                            if(getAppIcon(newPackage,"banner")!=null){
                                appList.add(bannerData1);
                            }
                        }
                        JsonPrefs.setTheme(context, gson.toJson(appList));
                    }
                }


                // The lock offer is skipped for this app itself. It needs a stored pin,
                // new_app_reminder equal to 0, API 23 or later with overlay permission granted,
                // and a package that is not a theme.
                if(!newPackage.equalsIgnoreCase(context.getPackageName()))
                {
                    String passcode= PrefsUtil.getString(context,"pin");
                    int flag = PrefsUtil.getIntSetting(context,"new_app_reminder");
                    if(!passcode.equals("")&&flag==0)
                    {
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                        {if(Settings.canDrawOverlays(context))
                        {
                            if(!newPackage.contains(context.getResources().getString(R.string.theme_packagename))){
                                showLockDialog(newPackage,appname,icon);
                            }
                        }}
                    }
                }


                // The notification appears only when app_install_alert is exactly 1, the package
                // is not this app, and this app is not in front.
                if(PrefsUtil.getIntSetting(context,"app_install_alert")==1)
                {
                    if(!newPackage.equals(context.getPackageName()))
                    {
                        if (!isAppInFront(context))
                        {
                            String title="New App Install - "+context.getResources().getString(R.string.app_name);
                            // showNotification takes its content text first, so the "New App
                            // Install" string goes to the text view and the label to the title
                            // view. appname+"" turns a null label into the text "null". Id 12 is
                            // fixed, so each install notification replaces the previous one.
                            showNotification(title,appname+"","hello",12);
                        }
                    }
                }


            }


        }else   if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
            // Starts the service right away; scheduleAppCheck then sets it to restart repeatedly.
            Intent pushIntent = new Intent(context, AppCheckServices.class);
            context.startService(pushIntent);
            scheduleAppCheck(context);
        }

    }

    /**
     * Looks up a drawable by name in another package's resources and returns its bitmap, reading
     * the drawable as a BitmapDrawable. It returns null when the package is missing or
     * getIdentifier returns 0 because no drawable has that name.
     */
    public Bitmap getAppIcon(String packagename, String resId){
        Bitmap bitmap =null;

        Resources resources;
        try
        {
            resources = context.getPackageManager().getResourcesForApplication(packagename);
            int resourceId = resources.getIdentifier(resId, "drawable", packagename);
            Log.d("tag","resID = "+resourceId);
            if (resourceId == 0) {
            } else {
             bitmap = ((BitmapDrawable) resources.getDrawable(resourceId)).getBitmap();

            }
            Log.d("tag","resID = "+resourceId);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        return bitmap;
    }



    /**
     * On KitKat and later, sets a repeating RTC_WAKEUP alarm that starts AppCheckServices now and
     * then at a 500 ms interval. Since KitKat, repeating alarms are inexact, so the system may
     * deliver them less often. Request code 0 and flags 0 give the same PendingIntent on every
     * call, so each call replaces the earlier alarm rather than adding another. Below KitKat
     * nothing is scheduled, and any exception is swallowed.
     */
    public static void scheduleAppCheck(Context context) {
        try {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(context, AppCheckServices.class);
                PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);

                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 500, pendingIntent);
            }
        } catch (Exception e){

        }
    }

    /**
     * Shows a dialog asking whether to lock the newly installed app. Its TYPE_SYSTEM_ALERT window
     * lets it appear from a receiver context over other apps, which is why onReceive checks the
     * overlay permission before calling it. "Later" only dismisses the dialog.
     */
    private void showLockDialog(final String packageName, String appname, Drawable icon)
    {

        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailogue_addmessage);

        TextView title = (TextView) dialog.findViewById(R.id.tvAppNmae);
        TextView tvlater = (TextView) dialog.findViewById(R.id.tvlater);
        TextView tvlock = (TextView) dialog.findViewById(R.id.tvlovck);

        ImageView appicon = (ImageView) dialog.findViewById(R.id.ivappicon);

        appicon.setImageDrawable(icon);
        title.setText("Lock "+appname+"?");

        tvlater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "Lock" inserts the package into the locked table with flag 1, sets the same
                // flag in the app database and adds it to LockManager, which AppCheckServices reads.
                ContentValues initialValues = new ContentValues();
                initialValues.put("packagename", packageName);
                initialValues.put("flag","1");

                AppDatabaseHelper helper = new AppDatabaseHelper(context);
                helper.open();
                helper.insert("getapppackage",initialValues);
                helper.close();

                AppDatabase bhelper = new AppDatabase(context);
                bhelper.open();
                bhelper.updateLockFlag(packageName, "1");
                bhelper.close();
                new LockManager().addLockedApp(context, packageName);
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Builds a max-priority, auto-cancelling notification with a custom collapsed layout. Tapping
     * it opens AppFirstActivity with m_type "12". It is posted under appiconId, so a later call
     * with the same id replaces it.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public void showNotification(String contentText, String notificationTitle, String notificationHeading, int appiconId)
    {
        @SuppressWarnings("unused")
        long when = System.currentTimeMillis();

        NotificationManager nm = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(context, AppFirstActivity.class);
        notificationIntent.putExtra("m_type", String.valueOf(12));
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each call.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        int icon = R.drawable.iv_notification_icon;            // icon from resources

        Notification notification1 = new android.support.v4.app.NotificationCompat.Builder(context).setSmallIcon(icon).setContentIntent(contentIntent).setPriority(android.support.v4.app.NotificationCompat.PRIORITY_MAX).setAutoCancel(true).build();
        RemoteViews collapsedView = new RemoteViews(context.getPackageName(),R.layout.appinstall_custom_notification);
        collapsedView.setImageViewResource(R.id.image,R.drawable.logo_128);
        collapsedView.setTextViewText(R.id.title,notificationTitle);
        collapsedView.setTextViewText(R.id.text,contentText);
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            collapsedView.setTextColor(R.id.title,context.getResources().getColor(R.color.black));
            collapsedView.setTextColor(R.id.text,context.getResources().getColor(R.color.black));
        }
        else
        {
            collapsedView.setTextColor(R.id.title,context.getResources().getColor(R.color.black));
            collapsedView.setTextColor(R.id.text,context.getResources().getColor(R.color.black));
        }
        // The custom view is assigned to contentView after build, replacing the builder's default
        // layout. Vibration, sound and lights defaults are then added to the flags.
        notification1.contentView=collapsedView;
        notification1.defaults |= Notification.DEFAULT_VIBRATE;
        notification1.defaults |= Notification.DEFAULT_SOUND;
        notification1.defaults |= Notification.DEFAULT_LIGHTS;
        nm.notify(appiconId, notification1);
    }


    /**
     * Resets the theme settings to this app's built-in theme on a background thread. theme_type
     * becomes this package, the wallpaper name becomes applock_0's resource entry name, and the
     * decoded applock_0 bitmap is stored as both the digit and the pattern background.
     */
    public class ThemeSetupTask extends AsyncTask<Void,String,Void> {
        String packageName;
        public ThemeSetupTask(String packageName) {
            this.packageName = packageName;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }



        protected Void doInBackground(Void... params) {
            PrefsUtil.putStringSetting(context,"theme_type",context.getPackageName());
            PrefsUtil.putStringValue(context,"wallpapaer_name",context.getResources().getResourceEntryName(R.drawable.applock_0));
            PrefsUtil.putBitmap(context,"digit_bg", BitmapFactory.decodeResource(context.getResources(), R.drawable. applock_0 ));
            PrefsUtil.putBitmap(context,"pattern_bg",BitmapFactory.decodeResource(context.getResources(), R.drawable.applock_0));
            return null;

        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);

        }

    }

}
