/*
 * Sets up a four-digit PIN on a custom keypad. If a PIN is already stored and the screen was not
 * opened with from_main, it instead forwards to the stored unlock screen. On the setup path,
 * initViews binds the keypad and dots, and each key press appends a digit to enteredPin, which
 * updateDots redraws as filled or open dots. When the fourth digit arrives, updateDots launches
 * AppConfirmActivity with the PIN, and a RESULT_OK from that request (code 1) or from the unlock
 * request (code 58) closes this screen. It also starts AppCheckServices once overlay drawing is
 * allowed and does one-time alarm and service setup in onStart.
 */
package today.applock.AppLock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import today.applock.Activity.GestureLock.AppGestureLockActivity;
import today.applock.Activity.PatternLock.AppPatternLockActivity;
import today.applock.R;
import today.applock.LockScreen.ServiceClass;
import today.applock.ServiceReceiver.lollipopservice;

import unnamed.AdHelper;
import unnamed.NetworkChecker;
import unnamed.PrefsUtil;
import unnamed.SoundPlayer;

public class AppFirstActivity extends Activity {
    /**
     * The four dot images show how many digits are in enteredPin: filled for each entered digit,
     * open for the rest.
     */
    ImageView ivPinPassDigit1,ivPinPassDigit2,ivPinPassDigit3,ivPinPassDigit4;
    LinearLayout llMainPasscode;
    NetworkChecker networkChecker;
    Boolean networkAvailable = false;
    /**
     * Digits typed so far. The keypad handlers stop appending at four, so its length stays between
     * 0 and 4 and drives updateDots.
     */
    String enteredPin = "";
    /**
     * Request code for the overlay-permission settings screen. onActivityResult compares against
     * it to start AppCheckServices once permission has been granted.
     */
    private int overlayRequestCode = 101;
    /**
     * Read in onCreate from the launching intent's from_main extra, defaulting to false. When true
     * it forces the setup keypad even if a PIN is saved, and updateDots passes it on to
     * AppConfirmActivity.
     */
    private boolean fromMain;

    /**
     * Turns a Base64 string into a Bitmap. Any exception while decoding yields null, and
     * BitmapFactory itself returns null for bytes it cannot read, so callers get null rather than
     * an exception. onCreate uses it for the stored screen background.
     */
    public static Bitmap decodeBase64Bitmap(String encodedImage) {
        try {
            byte[] byteArray = Base64.decode(encodedImage, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }


    /**
     * Drops the last digit of the given PIN, stores the result in enteredPin and redraws the dots.
     * Each length branch from 1 to 4 does the same substring, so "527" becomes "52". An empty
     * string, or any length above 4, is left unchanged with no redraw.
     */
    private void deleteDigit(String currentPinCode) {
        Log.e("clear", "" + currentPinCode);
        if (currentPinCode.length() != 0) {
            if (currentPinCode.length() == 1) {
                enteredPin = currentPinCode.substring(0, currentPinCode.length() - 1);
                updateDots(enteredPin);
            } else if (currentPinCode.length() == 2) {
                enteredPin = currentPinCode.substring(0, currentPinCode.length() - 1);
                updateDots(enteredPin);
            } else if (currentPinCode.length() == 3) {
                enteredPin = currentPinCode.substring(0, currentPinCode.length() - 1);
                updateDots(enteredPin);
            } else if (currentPinCode.length() == 4) {
                enteredPin = currentPinCode.substring(0, currentPinCode.length() - 1);
                updateDots(enteredPin);
            }
        }
    }

    /**
     * Fills one dot per entered digit and leaves the rest open; for example, length 2 fills dots 1
     * and 2 and opens 3 and 4. If loading or setting a drawable throws, enteredPin is reset and
     * the method calls itself with an empty string so every dot shows open. At length 4 it also
     * starts AppConfirmActivity after drawing the dots.
     */
    private void updateDots(String pin) {
        Log.i("String Lenght", "" + pin.length());
        if (pin.length() == 0) {
            try {
                Bitmap openDot = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                ivPinPassDigit1.setImageBitmap(openDot);
                ivPinPassDigit2.setImageBitmap(openDot);
                ivPinPassDigit3.setImageBitmap(openDot);
                ivPinPassDigit4.setImageBitmap(openDot);
            } catch (Exception e) {
                enteredPin = "";
                updateDots(enteredPin);
            }
        }
        if (pin.length() == 1) {
            try {
                Bitmap feelDot = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
                Bitmap openDot = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                ivPinPassDigit1.setImageBitmap(feelDot);
                ivPinPassDigit2.setImageBitmap(openDot);
                ivPinPassDigit3.setImageBitmap(openDot);
                ivPinPassDigit4.setImageBitmap(openDot);
            } catch (Exception e) {
                enteredPin = "";
                updateDots(enteredPin);
            }
        }
        if (pin.length() == 2) {
            try {
                Bitmap feelDot = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
                Bitmap openDot = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                ivPinPassDigit1.setImageBitmap(feelDot);
                ivPinPassDigit2.setImageBitmap(feelDot);
                ivPinPassDigit3.setImageBitmap(openDot);
                ivPinPassDigit4.setImageBitmap(openDot);
            } catch (Exception e) {
                enteredPin = "";
                updateDots(enteredPin);
            }
        }
        if (pin.length() == 3) {
            try {
                Bitmap feelDot = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
                Bitmap openDot = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                ivPinPassDigit1.setImageBitmap(feelDot);
                ivPinPassDigit2.setImageBitmap(feelDot);
                ivPinPassDigit3.setImageBitmap(feelDot);
                ivPinPassDigit4.setImageBitmap(openDot);
            } catch (Exception e) {
                enteredPin = "";
                updateDots(enteredPin);
            }
        }
        if (pin.length() == 4) {
            try {
                Bitmap feelDot = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
                Bitmap openDot = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                ivPinPassDigit1.setImageBitmap(feelDot);
                ivPinPassDigit2.setImageBitmap(feelDot);
                ivPinPassDigit3.setImageBitmap(feelDot);
                ivPinPassDigit4.setImageBitmap(feelDot);
            } catch (Exception e) {
                enteredPin = "";
                updateDots(enteredPin);
            }
            // Full pin entered: ask the user to confirm it
            Intent i = new Intent(AppFirstActivity.this, AppConfirmActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("Pin", pin);
            bundle.putBoolean("from_main", fromMain);
            i.putExtras(bundle);
            // Request code 1 is what onActivityResult checks to close this screen once the
            // confirmation returns RESULT_OK.
            this.startActivityForResult(i, 1);
        }
    }

    /**
     * Wires the ten digit keys, backspace and clear. Every handler first plays the click sound
     * when the int preference param_valid_sound is 0, then edits enteredPin. It must run after
     * initViews has bound the RelativeLayout fields, and initViews calls it last.
     */
    private void setupKeypadListeners() {
        btnDigit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefsUtil.getInt(AppFirstActivity.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(AppFirstActivity.this, R.raw.click);
                }
                // Ignoring presses once four digits are stored means a fifth tap neither lengthens
                // the PIN nor launches confirmation a second time; the fourth tap is the one whose
                // updateDots call opens it.
                if (enteredPin.length() != 4) {
                    enteredPin = enteredPin + "1";
                    updateDots(enteredPin);
                }
            }
        });
        btnDigit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefsUtil.getInt(AppFirstActivity.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(AppFirstActivity.this, R.raw.click);
                }
                if (enteredPin.length() != 4) {
                    enteredPin = enteredPin + "2";
                    updateDots(enteredPin);
                }
            }
        });
        btnDigit3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefsUtil.getInt(AppFirstActivity.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(AppFirstActivity.this, R.raw.click);
                }
                if (enteredPin.length() != 4) {
                    enteredPin = enteredPin + "3";
                    updateDots(enteredPin);
                }
            }
        });
        btnDigit4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefsUtil.getInt(AppFirstActivity.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(AppFirstActivity.this, R.raw.click);
                }
                if (enteredPin.length() != 4) {
                    enteredPin = enteredPin + "4";
                    updateDots(enteredPin);
                }
            }
        });
        btnDigit5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefsUtil.getInt(AppFirstActivity.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(AppFirstActivity.this, R.raw.click);
                }
                if (enteredPin.length() != 4) {
                    enteredPin = enteredPin + "5";
                    updateDots(enteredPin);
                }
            }
        });
        btnDigit6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefsUtil.getInt(AppFirstActivity.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(AppFirstActivity.this, R.raw.click);
                }
                if (enteredPin.length() != 4) {
                    enteredPin = enteredPin + "6";
                    updateDots(enteredPin);
                }
            }
        });
        btnDigit7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefsUtil.getInt(AppFirstActivity.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(AppFirstActivity.this, R.raw.click);
                }
                if (enteredPin.length() != 4) {
                    enteredPin = enteredPin + "7";
                    updateDots(enteredPin);
                }
            }
        });
        btnDigit8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefsUtil.getInt(AppFirstActivity.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(AppFirstActivity.this, R.raw.click);
                }
                if (enteredPin.length() != 4) {
                    enteredPin = enteredPin + "8";
                    updateDots(enteredPin);
                }
            }
        });
        btnDigit9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefsUtil.getInt(AppFirstActivity.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(AppFirstActivity.this, R.raw.click);
                }
                if (enteredPin.length() != 4) {
                    enteredPin = enteredPin + "9";
                    updateDots(enteredPin);
                }
            }
        });
        btnDigit0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefsUtil.getInt(AppFirstActivity.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(AppFirstActivity.this, R.raw.click);
                }
                if (enteredPin.length() != 4) {
                    enteredPin = enteredPin + "0";
                    updateDots(enteredPin);
                }
            }
        });

        btnDigitBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefsUtil.getInt(AppFirstActivity.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(AppFirstActivity.this, R.raw.click);
                }

                // Passes the current PIN so deleteDigit can remove its last digit; on an empty PIN
                // nothing changes.
                deleteDigit(enteredPin);

            }
        });
        llClearCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getInt(AppFirstActivity.this,
                        "param_valid_sound") == 0) {
                    SoundPlayer.play(AppFirstActivity.this, R.raw.click);
                }

                clearPin();
            }
        });
    }
    /**
     * Empties the PIN and redraws all four dots as open, discarding every digit at once rather
     * than one at a time.
     */
    private void clearPin() {
        enteredPin = "";
        updateDots(enteredPin);
    }

    /**
     * Keypad cells bound by initViews. Both applyNumberBackgrounds and setupKeypadListeners
     * dereference them, so those run only after the findViewById calls.
     */
    RelativeLayout btnDigit1, btnDigit2, btnDigit3, btnDigit4, btnDigit5,
            btnDigit6, btnDigit7, btnDigit8, btnDigit9, btnDigit0, btnDigitBack, llClearCode;

    /**
     * Must run after setContentView(R.layout.first_activity), since every lookup here searches
     * that layout. Network availability is read once here into networkAvailable. Backgrounds and
     * click listeners are applied last, after all views are bound.
     */
    public void initViews() {
        btnDigit1 = (RelativeLayout) findViewById(R.id.lout_num1);
        btnDigit2 = (RelativeLayout) findViewById(R.id.lout_num2);
        btnDigit3 = (RelativeLayout) findViewById(R.id.lout_num3);
        btnDigit4 = (RelativeLayout) findViewById(R.id.lout_num4);
        btnDigit5 = (RelativeLayout) findViewById(R.id.lout_num5);
        btnDigit6 = (RelativeLayout) findViewById(R.id.lout_num6);
        btnDigit7 = (RelativeLayout) findViewById(R.id.lout_num7);
        btnDigit8 = (RelativeLayout) findViewById(R.id.lout_num8);
        btnDigit9 = (RelativeLayout) findViewById(R.id.lout_num9);
        btnDigit0 = (RelativeLayout) findViewById(R.id.lout_num0);
        btnDigitBack = (RelativeLayout) findViewById(R.id.lout_numback);
        llClearCode = (RelativeLayout) findViewById(R.id.lout_clear);

        llMainPasscode = (LinearLayout) findViewById(R.id.lout_main_passcode);
        ivPinPassDigit1 = (ImageView) findViewById(R.id.img_dot1);
        ivPinPassDigit2 = (ImageView) findViewById(R.id.img_dot2);
        ivPinPassDigit3 = (ImageView) findViewById(R.id.img_dot3);
        ivPinPassDigit4 = (ImageView) findViewById(R.id.img_dot4);
        networkChecker = new NetworkChecker(AppFirstActivity.this);
        networkAvailable = networkChecker.isNetworkAvailable();
        applyNumberBackgrounds();
        this.setupKeypadListeners();
    }

    /**
     * Returns true below Android M or when overlay drawing is already allowed. Otherwise it opens
     * the system overlay settings for this package and returns false; onActivityResult then starts
     * AppCheckServices if the user granted the permission.
     */
    public boolean checkOverlayPermission() {
        boolean b = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                b = false;
                Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(i, overlayRequestCode);
            }
        }
        return b;
    }

    /**
     * Gives the ten digit cells the number_press background only when the int preference
     * valid_teme is 0. Other values keep the backgrounds set by the layout; backspace and clear
     * are never changed here.
     */
    public void applyNumberBackgrounds() {
        if (PrefsUtil.getInt(this, "valid_teme") == 0) {
            btnDigit1.setBackgroundResource(R.drawable.number_press);
            btnDigit2.setBackgroundResource(R.drawable.number_press);
            btnDigit3.setBackgroundResource(R.drawable.number_press);
            btnDigit4.setBackgroundResource(R.drawable.number_press);
            btnDigit5.setBackgroundResource(R.drawable.number_press);
            btnDigit6.setBackgroundResource(R.drawable.number_press);
            btnDigit7.setBackgroundResource(R.drawable.number_press);
            btnDigit8.setBackgroundResource(R.drawable.number_press);
            btnDigit9.setBackgroundResource(R.drawable.number_press);
            btnDigit0.setBackgroundResource(R.drawable.number_press);
        }
    }

    /**
     * Opens the unlock screen chosen by the int preference login_type: 0 opens NewActivity1, 1 the
     * pattern screen and 3 the gesture screen. Each is given from_app true and this package name,
     * and this activity finishes straight after. Any other value starts nothing, and this activity
     * stays open without a layout, because onCreate skipped setContentView on this path.
     */
    public void openLoginScreen() {
        if (PrefsUtil.getInt(getApplicationContext(),
                "login_type") == 0) {
            Intent g = new Intent(AppFirstActivity.this, NewActivity1.class);
            g.putExtra("from_app", true);
            g.putExtra("Packagename", getPackageName());
            startActivityForResult(g, 58);
            finish();
        } else if (PrefsUtil.getInt(getApplicationContext(),
                "login_type") == 1) {
            Log.e("is from login activity", "" + "true");
            Intent g = new Intent(getApplicationContext(), AppPatternLockActivity.class);
            g.putExtra("from_app", true);
            g.putExtra("Packagename", getPackageName());
            startActivityForResult(g,58);
            finish();
        } else if (PrefsUtil.getInt(getApplicationContext(),
                "login_type") == 3) {
            Log.e("is from login activity", "" + "true");
            Intent g = new Intent(getApplicationContext(), AppGestureLockActivity.class);
            g.putExtra("from_app", true);
            g.putExtra("Packagename", getPackageName());
            startActivityForResult(g,58);
            finish();
        }
    }

    /**
     * A RESULT_OK from the confirm screen (request 1) or the unlock screen (request 58) finishes
     * this activity. Separately, returning from the overlay settings starts AppCheckServices when
     * overlay drawing is now allowed, whatever the result code was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                finish();
            }
            if (requestCode == 58) {
                Log.e("onactivity result", "" + "true");
                finish();
            }
        }
        if (requestCode == overlayRequestCode && Settings.canDrawOverlays(this)) {
            startService(new Intent(AppFirstActivity.this, AppCheckServices.class));
        }
    }

    /**
     * Back reports RESULT_OK to any caller and closes the screen in place of the default handling.
     */
    @Override
    public void onBackPressed() {
        this.setResult(RESULT_OK);
        finish();
    }

    /**
     * Chooses between the setup keypad and the unlock screen before any view exists. That is why
     * initViews and the background code sit inside the setup branch only.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i1 = getIntent();
        fromMain = i1.getBooleanExtra("from_main", false);
        Log.e("from main", "" + fromMain);
        // Without a saved pin (or when opened from the main screen) show the pin setup keypad
        if (PrefsUtil.getString(this, "pin").equals("") || fromMain) {
            this.setContentView(R.layout.first_activity);
            // The banner is placed in the adView container of the layout set just above, so it
            // must follow setContentView.
            AdHelper.showBanner(this, (RelativeLayout) findViewById(R.id.adView), AdHelper.bannerId);
            // If overlays are already allowed the service starts now; otherwise the settings
            // screen opens and onActivityResult starts the service on return.
            if (checkOverlayPermission())
                startService(new Intent(AppFirstActivity.this, AppCheckServices.class));
            this.initViews();
            // With no saved background, the default applock_1 image is used and
            // param_valid_doneimage is set to "1". Otherwise the stored Base64 string is decoded
            // and used as the passcode area's background.
            if (PrefsUtil.getString(this, "valid_background").equals("")) {
                PrefsUtil.putString(this.getApplicationContext(), "param_valid_doneimage", "1");
                llMainPasscode.setBackgroundResource(R.drawable.applock_1);
            } else {
                llMainPasscode.setBackgroundDrawable(new BitmapDrawable(this.decodeBase64Bitmap(PrefsUtil.getString(this.getApplicationContext(), "valid_background"))));
            }
        } else {
            Log.e("option", "" + "true");
            this.openLoginScreen();
        }
    }
    /**
     * Runs on every start. On API 22 exactly it starts lollipopservice with action START. The int
     * preference is_service_firsttime gates one-time setup: when it is 0 it is set to 1 first,
     * then the notification and clean alarms are scheduled and ServiceClass is started, so later
     * starts skip that block.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            startService(new Intent(getApplicationContext(),
                    lollipopservice.class).putExtra("action", "START"));
        }
        if (PrefsUtil.getInt(getApplicationContext(), "is_service_firsttime") == 0) {
            Log.e("start service", "1");
            PrefsUtil.putInt(this, "is_service_firsttime", 1);
            PrefsUtil.scheduleNotificationAlarm(this);
            PrefsUtil.scheduleCleanAlarm(this);
            startService(new Intent(this, ServiceClass.class));
        }
    }
}
