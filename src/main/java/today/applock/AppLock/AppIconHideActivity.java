/*
 * Lets the user hide or show this app's launcher icon from a screen with a toolbar and a switch
 * image. The switch state comes from the boolean ishide in the private pref preferences. Hiding
 * requires a Yes in a confirmation dialog; it then saves true, disables the AppFirstActivity
 * component and restarts each package that answers the HOME intent. Showing saves false and
 * re-enables the component at once. On Android M and later, READ_PHONE_STATE is requested while
 * the screen is built.
 */
package today.applock.AppLock;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import today.applock.R;

import unnamed.BaseActivity2;
import unnamed.HideDoneNotifier;

public class AppIconHideActivity extends BaseActivity2 {
    TextView tvTitle, tvTitle1, tvUrlText, tvCodeText;
    ImageView ivSwitch;
    Toolbar toolbar;
    /**
     * Reads a flag from the private pref file, returning false when the key was never stored.
     */
    private Boolean readBoolean(String key) {
        SharedPreferences preferences = getSharedPreferences("pref", MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }

    /**
     * commit writes synchronously, so the flag is stored before the component's enabled state is
     * changed right after each call.
     */
    private void saveBoolean(String key, Boolean value) {
        SharedPreferences preferences = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Must run after setContentView(R.layout.activity_hideapp). The switch is the inverse of the
     * flag: selected means the icon is visible (ishide false, sound_off image). Clicking a
     * selected switch asks before hiding, and clicking an unselected one shows the icon without
     * asking.
     */
    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setTitle("Hide " + getResources().getString(R.string.app_name));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle1 = (TextView) findViewById(R.id.tvTitle1);
        tvUrlText = (TextView) findViewById(R.id.tvUrlText);
        tvCodeText = (TextView) findViewById(R.id.tvCodeText);
        ivSwitch = (ImageView) findViewById(R.id.ivSwitch);
        tvTitle.setText(getResources().getString(R.string.app_name));
        tvTitle1.setText(getResources().getString(R.string.app_name) + " icon hide from home");
        tvUrlText.setText("Visit this url in your browser to open " + getResources().getString(R.string.app_name));
        tvCodeText.setText("Enter the pincode in your dialpad then tap call button to open " + getResources().getString(R.string.app_name));
        checkPhoneStatePermission();
        if (readBoolean("ishide")) {
            ivSwitch.setSelected(false);
            ivSwitch.setImageResource(R.drawable.sound_on);
        } else {
            ivSwitch.setSelected(true);
            ivSwitch.setImageResource(R.drawable.sound_off);
        }
        ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivSwitch.isSelected()) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // The switch and the flag change only on Yes; No just
                                    // dismisses the dialog, leaving the icon and the saved state
                                    // as they were.
                                    HideDoneNotifier notifier = new HideDoneNotifier(AppIconHideActivity.this);
                                    notifier.checkRateTime();
                                    ivSwitch.setSelected(false);
                                    ivSwitch.setImageResource(R.drawable.sound_on);
                                    saveBoolean("ishide", true);
                                    // Disable the launcher entry, then restart home apps so the icon disappears
                                    PackageManager packageManager = getPackageManager();
                                    packageManager.setComponentEnabledSetting(new ComponentName(getPackageName(),
                                                    getPackageName() + ".AppLock.AppFirstActivity"),
                                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                            PackageManager.DONT_KILL_APP);
                                    // Clears any preferred-activity choices registered for this
                                    // package before the home apps are restarted.
                                    packageManager.clearPackagePreferredActivities(getPackageName());
                                    ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                                    final PackageManager pm = getPackageManager();

                                    Intent intent = new Intent(Intent.ACTION_MAIN, null);
                                    intent.addCategory(Intent.CATEGORY_HOME);

                                    // Lists every activity that answers the HOME intent and
                                    // restarts each package in turn. The first exception stops the
                                    // loop, so any later home apps in the list are not restarted.
                                    List<ResolveInfo> packages = pm.queryIntentActivities(intent, 0);
                                    for (int i = 0; i < packages.size(); i++) {
                                        try {
                                            mActivityManager.restartPackage(packages.get(i).activityInfo.packageName);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                    }
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(AppIconHideActivity.this);
                    builder.setMessage("This will hide " + getResources().getString(R.string.app_name) + " icon from launcher screen. And you can start app by dialing *#*#5555#*#*  from dial pad. Are you sure you want to hide app icon?").setPositiveButton("Yes", dialogClickListener)
                            .setNegativeButton("No", dialogClickListener).show();
                } else {
                    ivSwitch.setSelected(true);
                    ivSwitch.setImageResource(R.drawable.sound_off);
                    saveBoolean("ishide", false);
                    // Re-enabling asks for no confirmation, and DONT_KILL_APP keeps this process
                    // running while the launcher entry returns.
                    PackageManager packageManager = getPackageManager();
                    packageManager.setComponentEnabledSetting(new ComponentName(getPackageName(),
                                    getPackageName() + ".AppLock.AppFirstActivity"),
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                }
            }
        });
    }

    /**
     * Returns true below Android M or when READ_PHONE_STATE is already held. Otherwise it requests
     * the permission with request code 1 and returns false; the user's answer arrives
     * asynchronously.
     */
    public boolean checkPhoneStatePermission() {
        boolean b = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.v("sdcard", "Permission is granted");
        } else {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("sdcard", "Permission is granted");
            } else {
                Log.v("sdcard", "Permission is revoked");
                b = false;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            }
        }
        return b;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The layout is set before initViews, because every view lookup there searches it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_hideapp);
        this.initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


}
