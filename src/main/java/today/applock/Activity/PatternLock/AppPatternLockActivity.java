/*
 * Shows a pattern screen in front of the app named by the "Packagename" extra and compares each
 * drawn pattern with the stored "pin" string. onCreate reads network state and calls initViews,
 * which sets up the views, the background and the pattern callback. A match opens StartActivity
 * when from_app is set, enables a LockChecker on API 22, or otherwise writes "Lock"="True" and
 * finishes with RESULT_OK. A mismatch calls IntruderCapture and shakes the icon. The popup's
 * forgot item asks the stored security question and, on a matching answer, opens
 * AppSavePatternLockActivty. onStart clears unlockedFlag and onStop writes "Lock"="False" unless
 * the last branch set it.
 */
package today.applock.Activity.PatternLock;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

import today.applock.AppLock.StartActivity;
import today.applock.LockView.Lock9View;
import today.applock.R;

import android.support.v7.app.AlertDialog;
import unnamed.IntruderCapture;
import unnamed.NetworkChecker;
import unnamed.PrefsUtil;
import unnamed.LockChecker;

public class AppPatternLockActivity extends FragmentActivity {
    Lock9View patternView;
    TextView messageText, appNameText, descText;
    ImageView popupButton, dotImage, appIconView;
    /**
     * Taken from the "Packagename" extra; stays null when the intent has no extras, and then this
     * app's own icon is shown and capture receives null.
     */
    String lockedPackage;
    /**
     * When true, a correct pattern starts StartActivity and waits for its result instead of
     * finishing at once.
     */
    boolean fromApp;
    Drawable appIcon;
    /**
     * Read again from preferences on every completed pattern, so a newly saved pattern takes
     * effect without restarting this screen.
     */
    private String savedPin = null;
    LinearLayout rootView;
    RelativeLayout bannerLayout;
    private SurfaceView picSurface;
    private IntruderCapture surfaceController;
    NetworkChecker networkChecker;
    String playStoreId;

    View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivpopup:
                    showPopupMenu(v);
                    break;
            }
        }
    };

    /**
     * The popup gets a ContextThemeWrapper so the YourActionBarWidget style applies to it. Only
     * menu_keyword is handled, and any other item returns false so it is not consumed.
     */
    private void showPopupMenu(View popupButton) {
        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(getApplicationContext(), R.style.YourActionBarWidget), popupButton);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_popup_pattern, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_keyword:
                        onForgotPasswordSelected();
                        return true;
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * Counts presses for the whole life of the activity and nothing here resets it, so from the
     * second press on, each press goes to the home screen.
     */
    int backPressCount = 0;
    /**
     * Set true only in the last unlock branch; onStop reads it to decide whether to mark the lock
     * as closed.
     */
    Boolean unlockedFlag = false;
    Boolean networkAvailable = false;
    /**
     * Counts wrong patterns before a capture. With a threshold of one it is reset at once, so each
     * wrong pattern triggers a capture.
     */
    int wrongAttempts = 0;

    private Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * commit() writes synchronously before returning, so the value is stored before the finish()
     * calls that follow it. Its boolean result is ignored.
     */
    private void savePreference(String flag, String value) {
        SharedPreferences par = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor edit = par.edit();
        edit.putString(flag, value);
        edit.commit();
    }


    /**
     * Must run after setContentView, since every view here comes from findViewById on the inflated
     * layout.
     */
    public void initViews() {
        picSurface = (SurfaceView) findViewById(R.id.picSurfaceView);
        surfaceController = new IntruderCapture(getApplicationContext(), picSurface);
        patternView = (Lock9View) findViewById(R.id.lock_9_view);
        bannerLayout = (RelativeLayout) findViewById(R.id.lay_banner);
        appNameText = (TextView) findViewById(R.id.tvappname);
        descText = (TextView) findViewById(R.id.tvdesc);
        appIconView = (ImageView) findViewById(R.id.app_icon);
        bannerLayout.setVisibility(View.VISIBLE);
        rootView = (LinearLayout) findViewById(R.id.rootview);
        // If the stored theme_type differs from this package name, the stored pattern_bg drawable
        // is used as it is. Otherwise applock_1 is used only when no such drawable is stored.
        if (!PrefsUtil.getStringOrPackage(getApplicationContext(), "theme_type").equals(getPackageName())) {
            rootView.setBackground(PrefsUtil.getIconDrawable(getApplicationContext(), "pattern_bg"));
        }
        else if (PrefsUtil.getIconDrawable(getApplicationContext(), "pattern_bg") == null) {
            rootView.setBackgroundResource(R.drawable.applock_1);
        } else {
            rootView.setBackground(PrefsUtil.getIconDrawable(getApplicationContext(), "pattern_bg"));
        }
        messageText = (TextView) findViewById(R.id.pl_message_text);
        popupButton = (ImageView) findViewById(R.id.ivpopup);
        dotImage = (ImageView) findViewById(R.id.img_dot);
        popupButton.setOnClickListener(popupClickListener);

        messageText.setText(R.string.pl_draw_pattern_to_unlock);

        // Any exception while reading extras or loading the icon is swallowed so the screen still
        // opens. An unknown package only logs a stack trace, and appIcon stays null, so dotImage
        // shows nothing.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                lockedPackage = extras.getString("Packagename");
                fromApp = getIntent().getBooleanExtra("from_app", false);
            }
            try {
                if (lockedPackage != null) {
                    appIcon = getPackageManager().getApplicationIcon(lockedPackage);
                } else {
                    appIcon = getPackageManager().getApplicationIcon(getPackageName());
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            dotImage.setImageDrawable(appIcon);
        } catch (Exception e) {
        }

        new Handler().postDelayed(delayedTask, 100);

        setupBannerClick();

        // The drawn pattern string must equal the stored pin exactly. If no pin is stored, a
        // completed pattern does nothing.
        patternView.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onComplete(String pattern) {
                try {
                    savedPin = PrefsUtil.getString(getApplicationContext(), "pin");
                    if (savedPin != null) {
                        if (!pattern.equals(savedPin)) {
                            // wrong pattern: capture through the surface view and shake the icon
                            wrongAttempts++;
                            if (wrongAttempts >= 1) {
                                wrongAttempts = 0;
                                if (surfaceController != null) {
                                    surfaceController.capture(lockedPackage);
                                }
                            }
                            Animation shake = AnimationUtils.loadAnimation(AppPatternLockActivity.this, R.anim.shake);
                            dotImage.startAnimation(shake);
                            return;
                        }
                        // Only one branch runs. from_app wins over the API check, so on API 22 an
                        // in-app unlock still goes to StartActivity.
                        if (fromApp) {
                            Intent in = new Intent(AppPatternLockActivity.this, StartActivity.class);
                            // Request code 58 is not checked; onActivityResult finishes this
                            // screen for any return.
                            startActivityForResult(in, 58);
                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                            LockChecker lockChecker = new LockChecker(getApplicationContext());
                            lockChecker.setEnabled(true);

                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // "Lock" and unlockedFlag are set before finish() so the onStop that
                            // follows does not overwrite "Lock" with "False".
                            savePreference("Lock", "True");
                            unlockedFlag = true;
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Builds a store page link from playStoreId and hands it to whichever app handles ACTION_VIEW.
     */
    protected void setupBannerClick() {
        bannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + playStoreId));
                startActivity(i);
            }
        });
    }

    protected void onForgotPasswordSelected() {
        showSecurityQuestionDialog();
    }

    /**
     * The dialog cannot be cancelled by a back press or an outside touch, so only its two buttons
     * close it.
     */
    public void showSecurityQuestionDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(AppPatternLockActivity.this);
        View promptView = layoutInflater.inflate(R.layout.edittext_forgotpassword_layout, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AppPatternLockActivity.this);
        alertDialogBuilder.setView(promptView);

        final EditText answer = (EditText) promptView.findViewById(R.id.editAnswer);
        TextView questionOfText = (TextView) promptView.findViewById(R.id.textQuestion);
        questionOfText.setText(PrefsUtil.getString(getApplicationContext(), "security_question"));
        questionOfText.setTypeface(Typeface.createFromAsset(getAssets(), "helvetica_normal.ttf"));
        // setup a dialog window
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // The builder's buttons dismiss the dialog after onClick returns, so a wrong
                    // answer shows the toast and the dialog still closes.
                    public void onClick(DialogInterface dialog, int id) {
                        // The answer must match the stored security_answer exactly, with case and
                        // spaces counting.
                        if (answer.getText().toString().equals(PrefsUtil.getString(getApplicationContext(), "security_answer"))) {
                            Intent in = new Intent(AppPatternLockActivity.this, AppSavePatternLockActivty.class);
                            startActivityForResult(in, 2);
                            dialog.dismiss();
                        } else {
                            Toast.makeText(getApplicationContext(), "Answer miss matched...", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onactivity result", "true");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        backPressCount++;
        if (backPressCount < 2) {
            Toast.makeText(this, "Press again to exit!", Toast.LENGTH_SHORT).show();
        } else {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patternlock_activity);
        Log.e("newactvitiy", "newactivity" + new Random().nextInt(3));
        networkChecker = new NetworkChecker(AppPatternLockActivity.this);
        // Read once here, when the activity is created.
        networkAvailable = networkChecker.isNetworkAvailable();

        initViews();
    }

    @Override
    protected void onPause() {
        Log.e("onpause", "true");
        super.onPause();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Reset on every start, so an unlock from an earlier visible period does not carry over
        // into the next onStop.
        unlockedFlag = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // mark as locked again unless the pattern was just accepted
        if (unlockedFlag == false) {
            savePreference("Lock", "False");
        }
    }
}
