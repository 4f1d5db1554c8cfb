/*
 * Shows a lock screen for the package named in the "Packagename" extra and checks each drawn
 * gesture against the gesture file that AppSaveGesturePatternLock.gestureFilePath resolves. If the
 * top prediction scores below 4, the gesture fails: the icon shakes, failedAttempts goes up, and
 * 600 ms later a camera check either starts a permission request or calls IntruderCapture. The
 * permission result with request code 135 finishes that capture. A score of 4 or more opens
 * StartActivity when "from_app" is set; otherwise it records "Lock" as "True", finishes with
 * RESULT_OK and stops LockerService. onStart clears the unlocked flag and onStop writes "False"
 * unless a gesture was accepted.
 */
package today.applock.Activity.GestureLock;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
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

import java.util.ArrayList;

import today.applock.Activity.PatternLock.AppSavePatternLockActivty;
import today.applock.AppLock.AppCheckServices;
import today.applock.AppLock.StartActivity;
import today.applock.R;
import today.applock.ServiceReceiver.LockerService;

import android.support.v7.app.AlertDialog;
import unnamed.IntruderCapture;
import unnamed.NetworkChecker;
import unnamed.PrefsUtil;
import unnamed.LockChecker;

public class AppGestureLockActivity extends Activity {

    GestureOverlayView gestureOverlay;
    GestureLibrary gestureLibrary;
    ImageView dotView, appIconView, popupView;
    private SurfaceView surfaceView;
    private IntruderCapture lockManager;

    LinearLayout rootLayout;
    Animation shakeAnimation;
    TextView subtitleView, appNameView;
    /**
     * Stays null when the intent carries no extras.
     */
    String lockedPackage;
    /**
     * failedAttempts is reset to 0 just before each capture. backPressCount is never reset in this
     * class, so every back press after the first goes home.
     */
    int failedAttempts = 0, backPressCount = 0;
    TextView descView;
    Drawable appIcon;
    RelativeLayout bannerLayout;
    /**
     * unlocked is set true only by an accepted gesture and cleared in onStart; onStop reads it to
     * decide what to write under "Lock".
     */
    Boolean unlocked = false, networkAvailable = false;
    boolean fromApp;

    NetworkChecker networkChecker;

    /**
     * Only the ivpopup view opens the menu; clicks from any other view id do nothing.
     */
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
     * The menu is inflated with a themed wrapper context. Only menu_keyword is handled and reports
     * the click as consumed; any other item returns false.
     */
    private void showPopupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(getApplicationContext(), R.style.YourActionBarWidget), v);
        popupMenu.getMenuInflater().inflate(R.menu.menu_popup_pattern, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_keyword:
                        onForgotPassword();
                        return true;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * commit writes synchronously, so the value is already stored when this returns, even if the
     * activity then finishes.
     */
    private void savePreference(String key, String value) {
        SharedPreferences p = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor e = p.edit();
        e.putString(key, value);
        e.commit();
    }

    /**
     * Must run after setContentView, because every view here is looked up in the inflated layout;
     * onCreate reads rootLayout right after this call.
     */
    private void initViews()
    {
        // camera used to capture whoever enters a wrong gesture
        surfaceView = (SurfaceView) findViewById(R.id.picSurfaceView);
        lockManager = new IntruderCapture(getApplicationContext(),surfaceView);

        bannerLayout = (RelativeLayout) findViewById(R.id.lay_banner);
        appNameView = (TextView) findViewById(R.id.tvappname);
        // subtitleView and descView (set in onCreate) both refer to the tvdesc view.
        subtitleView = (TextView) findViewById(R.id.tvdesc);
        appIconView = (ImageView) findViewById(R.id.app_icon);

        bannerLayout.setVisibility(View.VISIBLE);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        networkChecker=new NetworkChecker(this);
        // Network state is read once, at setup.
        networkAvailable =networkChecker.isNetworkAvailable();
        rootLayout= (LinearLayout) findViewById(R.id.rootview);
    }

    protected void onForgotPassword() {
        showForgotPasswordDialog();
    }

    /**
     * Returns true only when the camera is already granted. Otherwise it starts a request with
     * code 135 and returns false, so the caller skips capturing; onRequestPermissionsResult then
     * performs the capture if the request is granted.
     */
    public boolean checkCameraPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 135);
        } else {
            return true;
        }
        return false;
    }

    /**
     * The question shown is "security_question". The typed answer must equal "security_answer"
     * exactly, including case. A match opens the pattern-save screen with request code 2, and its
     * result arrives in onActivityResult.
     */
    public void showForgotPasswordDialog() {

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.edittext_forgotpassword_layout, null);
        AlertDialog.Builder  alertDialogBuilder = new AlertDialog.Builder(this);

        // set edittext_forgotpassword_layout.xml to alerdialog builder
        alertDialogBuilder.setView(view);

        final EditText editAnswer = (EditText) view.findViewById(R.id.editAnswer);
        final TextView textQuestion = (TextView) view.findViewById(R.id.textQuestion);
        textQuestion.setText(PrefsUtil.getString(getApplicationContext(), "security_question"));
        textQuestion.setTypeface(Typeface.createFromAsset(getAssets(), "helvetica_normal.ttf"));
        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // compare the user's answer with the stored security answer
                        String answer = editAnswer.getText().toString();
                        if (answer.equals(PrefsUtil.getString(getApplicationContext(), "security_answer"))) {
                            Intent i = new Intent(AppGestureLockActivity.this, AppSavePatternLockActivty.class);
                            startActivityForResult(i, 2);
                            dialog.dismiss();

                        } else {
                            Toast.makeText(getApplicationContext(), "Answer mismatched...", Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Ignores both the request code and the result code. A return from the security-answer path
     * (2) or from StartActivity (58) finishes this screen with RESULT_OK either way.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.e("onactivity result", "true");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The first press only shows a toast. Later presses launch the home screen with NEW_TASK, but
     * this activity is not finished.
     */
    @Override
    public void onBackPressed() {
        backPressCount++;
        if (backPressCount < 2) {
            Toast.makeText(this, "Press again to exit!", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesturelockactivity);
        initViews();

        // If the stored "theme_type" differs from this app's package name, the "digit_bg" drawable
        // is applied as it is. Under the app's own theme, applock_1 is used when "digit_bg" yields
        // null.
        if (!PrefsUtil.getStringOrPackage(getApplicationContext(), "theme_type").equals(getPackageName())){

            rootLayout.setBackground(PrefsUtil.getIconDrawable(getApplicationContext(),"digit_bg"));
        }else {
            if (PrefsUtil.getIconDrawable(getApplicationContext(),"digit_bg")==null)
            {
                rootLayout.setBackgroundResource(R.drawable.applock_1);

            }else {
                rootLayout.setBackground(PrefsUtil.getIconDrawable(getApplicationContext(),"digit_bg"));
            }
        }

        descView = (TextView) findViewById(R.id.tvdesc);
        popupView = (ImageView) findViewById(R.id.ivpopup);
        dotView = (ImageView) findViewById(R.id.img_dot);
        popupView.setOnClickListener(popupClickListener);

        descView.setText("");
        Bundle bundle = getIntent().getExtras();


        if (bundle != null) {
            lockedPackage = bundle.getString("Packagename");
            fromApp = getIntent().getBooleanExtra("from_app", false);
            // Only a launch without "from_app" clears the shared AppCheckServices.lockEnabled
            // flag.
            if (!fromApp) {
                AppCheckServices.lockEnabled = false;
            }
        }
        // If getApplicationIcon throws NameNotFoundException, the rest of this block is skipped:
        // no listener is attached and the gesture library is not loaded.
        try {
            appIcon = getPackageManager().getApplicationIcon(lockedPackage);
            dotView.setImageDrawable(appIcon);
            gestureOverlay = (GestureOverlayView) findViewById(R.id.gestures);
            gestureOverlay.addOnGesturePerformedListener(gestureListener);
            gestureOverlay.setGestureStrokeAngleThreshold(90.0f);

            // Uses the same file path as the save screen, so the gesture saved there is the one
            // matched here. The library is loaded once per onCreate.
            gestureLibrary = GestureLibraries.fromFile(AppSaveGesturePatternLock.gestureFilePath(this));
            gestureLibrary.load();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 135:

                // PERMISSION_GRANTED is 0 and a denial is -1, so the test passes only on a grant.
                // A capture then runs only if at least one failure is still pending.
                if (grantResults.length > 0 && (grantResults[0]) >= PackageManager.PERMISSION_GRANTED) {
                    if (failedAttempts >= 1) {
                        failedAttempts = 0;
                        if (lockManager != null) {
                            lockManager.capture(lockedPackage);
                        }
                    }
                }
                break;
        }
    }
    private GestureOverlayView.OnGesturePerformedListener gestureListener = new GestureOverlayView.OnGesturePerformedListener() {

        @Override
        public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
            // recognize returns predictions ordered by score, best first. An empty library gives
            // no predictions, so the gesture is neither accepted nor counted as a failure.
            ArrayList<Prediction> predictions = gestureLibrary.recognize(gesture);
            if (predictions.size() > 0) {
                double score = predictions.get(0).score;
                // A top score of 3.2 counts as a wrong gesture; a score of 4.0 unlocks.
                if (score < 4) {
                    dotView.startAnimation(shakeAnimation);
                    failedAttempts++;
                    Toast.makeText(getApplicationContext(), "Enter correct password", Toast.LENGTH_SHORT).show();
                    // capture photo
                    Handler mHandler = new Handler();
                    // After a 600 ms delay the capture runs, and failedAttempts is zeroed first.
                    // Two wrong gestures within 600 ms queue two runnables: the first resets the
                    // count to 0 and captures, and the second sees 0 and skips, giving one photo.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (checkCameraPermission()) {
                                if (failedAttempts >= 1) {
                                    failedAttempts = 0;
                                    if (lockManager != null) {
                                        lockManager.capture(lockedPackage);
                                    }
                                }
                            }

                        }
                    }, 600);

                } else {
                    // From inside the app, an accepted gesture opens StartActivity with code 58;
                    // onActivityResult then finishes this screen.
                    if (fromApp) {
                        Intent i = new Intent(AppGestureLockActivity.this, StartActivity.class);
                        startActivityForResult(i, 58);
                    } else {
                        // Both API branches do the same thing: set RESULT_OK, finish, and stop
                        // LockerService.
                        int currentapiVersion = Build.VERSION.SDK_INT;
                        LockChecker lockChecker = new LockChecker(getApplicationContext());
                            lockChecker.setEnabled(true);
                        // "Lock" is written as "True" and unlocked is set before finish, so the
                        // onStop that follows does not overwrite it with "False".
                        savePreference("Lock", "True");
                        unlocked = true;
                        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                            setResult(RESULT_OK);
                            finish();
                            stopService(new Intent(getApplicationContext(), LockerService.class));
                        } else {
                            setResult(RESULT_OK);
                            finish();
                            stopService(new Intent(getApplicationContext(), LockerService.class));
                        }
                    }
                }
            }
        }
    };
    /**
     * Every new visible period starts locked until a gesture is accepted again.
     */
    protected void onStart() {
        super.onStart();
        unlocked = false;
    }

    /**
     * Leaving without an accepted gesture, for example by going home on a second back press,
     * stores "Lock" as "False".
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!unlocked) {
            savePreference("Lock", "False");
        }
    }
}
