/*
 * Second step of PIN setup: the user re-enters a four-digit PIN on an on-screen keypad, and it is
 * checked against the PIN passed in the launching intent's "Pin" extra. Each key handler changes
 * enteredDigits and then calls updateDots, which redraws the four dot images. When the fourth
 * digit arrives, updateDots compares the entry with pin. A mismatch shakes the layout, may vibrate
 * and clears the entry. A match starts AppChangePasswordDoneActivity (when "from_main" was true)
 * or AppConfirmEmailActivity, both under request code 1, and an OK result from either closes this
 * screen with OK too.
 */
package today.applock.AppLock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

import today.applock.R;

import unnamed.PrefsUtil;
import unnamed.SessionStore;
import unnamed.SoundPlayer;

public class AppConfirmActivity extends Activity {
    TextView confirmPasswordText;
    ImageView dot1;
    ImageView dot2;
    ImageView dot3;
    ImageView dot4;
    /**
     * Digits typed so far. The keypad handlers keep it between zero and four characters, and each
     * change is followed by updateDots so the dots match its length.
     */
    String enteredDigits = "";
    TextView enterPasswordText;
    /**
     * Read from the "from_main" extra, defaulting to false; it decides which activity a matching
     * PIN opens.
     */
    private boolean fromMain;
    LinearLayout mainPasscodeLayout;
    RelativeLayout backLayout;
    RelativeLayout clearLayout;
    RelativeLayout num0Layout;
    RelativeLayout num1Layout;
    RelativeLayout num2Layout;
    RelativeLayout num3Layout;
    RelativeLayout num4Layout;
    RelativeLayout num5Layout;
    RelativeLayout num6Layout;
    RelativeLayout num7Layout;
    RelativeLayout num8Layout;
    RelativeLayout num9Layout;
    /**
     * PIN from the launching intent's "Pin" extra; the confirmed entry must equal it exactly, as a
     * string.
     */
    String pin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_activity);
        // A missing "from_main" extra counts as false, so the security question screen becomes the
        // default next step.
        this.fromMain = getIntent().getBooleanExtra("from_main", false);
        SessionStore.initPrefs(this);
        // getExtras() is dereferenced directly, so this activity expects to be started with an
        // extras bundle holding "Pin".
        this.pin = getIntent().getExtras().getString("Pin");
        // initViews must run before the background is applied, because it is what assigns
        // mainPasscodeLayout.
        initViews();
        // An empty "valid_background" string falls back to the bundled applock_1 drawable; any
        // other value is treated as Base64 image data and decoded into the background.
        if (PrefsUtil.getString(this, "valid_background").equals("")) {
            this.mainPasscodeLayout.setBackgroundResource(R.drawable.applock_1);
        } else {
            this.mainPasscodeLayout.setBackgroundDrawable(new BitmapDrawable(decodeBase64Bitmap(PrefsUtil.getString(getApplicationContext(), "valid_background"))));
        }
        if (new Random().nextInt(4) == 2) {
        }
    }

    /**
     * Decodes the text with Base64 default flags (0) and turns the bytes into a Bitmap. It returns
     * null if decoding throws, and BitmapFactory itself returns null for bytes it cannot read as
     * an image.
     */
    public static Bitmap decodeBase64Bitmap(String base64BitmapString) {
        Bitmap bitmap = null;
        try {
            byte[] decodedByte = Base64.decode(base64BitmapString, 0);
            bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return bitmap;
        }
    }

    /**
     * Reads straight from the "pref" shared preferences file and returns "0" when the key is
     * absent, so an unset "Vibrate" never matches "Yes".
     */
    private String getPrefString(String key) {
        return getSharedPreferences("pref", MODE_PRIVATE).getString(key, "0");
    }

    /**
     * Binds the twelve keypad cells, the four dots and both prompts to fields, then styles and
     * wires the keys. setupKeypad and updateDots rely on these fields, so this must finish before
     * any input arrives.
     */
    public void initViews() {
        this.num1Layout = (RelativeLayout) findViewById(R.id.lout_num1);
        this.num2Layout = (RelativeLayout) findViewById(R.id.lout_num2);
        this.num3Layout = (RelativeLayout) findViewById(R.id.lout_num3);
        this.num4Layout = (RelativeLayout) findViewById(R.id.lout_num4);
        this.num5Layout = (RelativeLayout) findViewById(R.id.lout_num5);
        this.num6Layout = (RelativeLayout) findViewById(R.id.lout_num6);
        this.num7Layout = (RelativeLayout) findViewById(R.id.lout_num7);
        this.num8Layout = (RelativeLayout) findViewById(R.id.lout_num8);
        this.num9Layout = (RelativeLayout) findViewById(R.id.lout_num9);
        this.num0Layout = (RelativeLayout) findViewById(R.id.lout_num0);
        this.backLayout = (RelativeLayout) findViewById(R.id.lout_numback);
        this.clearLayout = (RelativeLayout) findViewById(R.id.lout_clear);
        this.mainPasscodeLayout = (LinearLayout) findViewById(R.id.lout_main_passcode);
        this.dot1 = (ImageView) findViewById(R.id.img_dot1);
        this.dot2 = (ImageView) findViewById(R.id.img_dot2);
        this.dot3 = (ImageView) findViewById(R.id.img_dot3);
        this.dot4 = (ImageView) findViewById(R.id.img_dot4);
        this.enterPasswordText = (TextView) findViewById(R.id.txt_enter_password);
        this.confirmPasswordText = (TextView) findViewById(R.id.txt_Confirm_password);
        // This screen shows the confirm prompt and hides the first-entry prompt.
        this.enterPasswordText.setVisibility(View.GONE);
        this.confirmPasswordText.setVisibility(View.VISIBLE);
        // applyKeyBackgrounds reads the digit layouts, so it has to come after every findViewById
        // above.
        applyKeyBackgrounds();
        // Listeners are attached last, once every field they touch is assigned.
        setupKeypad();
    }

    /**
     * When the "valid_teme" int is 0, all ten digit keys get the number_press background. Any
     * other value keeps the layout's own backgrounds, and the back and clear keys are never
     * changed here.
     */
    public void applyKeyBackgrounds() {
        if (PrefsUtil.getInt(this, "valid_teme") == 0) {
            this.num1Layout.setBackgroundResource(R.drawable.number_press);
            this.num2Layout.setBackgroundResource(R.drawable.number_press);
            this.num3Layout.setBackgroundResource(R.drawable.number_press);
            this.num4Layout.setBackgroundResource(R.drawable.number_press);
            this.num5Layout.setBackgroundResource(R.drawable.number_press);
            this.num6Layout.setBackgroundResource(R.drawable.number_press);
            this.num7Layout.setBackgroundResource(R.drawable.number_press);
            this.num8Layout.setBackgroundResource(R.drawable.number_press);
            this.num9Layout.setBackgroundResource(R.drawable.number_press);
            this.num0Layout.setBackgroundResource(R.drawable.number_press);
        }
    }

    /**
     * Back reports RESULT_OK, the same code this screen returns after a completed flow, rather
     * than a cancel.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Every digit key follows one pattern: an optional click sound, then its digit is appended
     * only while fewer than four are entered, then the dots are redrawn. The back and clear keys
     * share the sound step but edit the entry instead of appending.
     */
    private void setupKeypad() {
        this.num1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sound preference 0 means sound on. A new MediaPlayer is created on every press
                // and released once it has played.
                if (PrefsUtil.getInt(AppConfirmActivity.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(AppConfirmActivity.this, R.raw.click);
                }
                // Blocks a fifth digit. With "123" entered, pressing 1 gives "1231", and
                // updateDots then runs the PIN comparison; further presses are ignored until back
                // or clear.
                if (AppConfirmActivity.this.enteredDigits.length() != 4) {
                    AppConfirmActivity appConfirmActivity = AppConfirmActivity.this;
                    appConfirmActivity.enteredDigits = appConfirmActivity.enteredDigits + "1";
                    AppConfirmActivity.this.updateDots(AppConfirmActivity.this.enteredDigits);
                }
            }
        });
        this.num2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getInt(AppConfirmActivity.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(AppConfirmActivity.this, R.raw.click);
                }
                if (AppConfirmActivity.this.enteredDigits.length() != 4) {
                    AppConfirmActivity appConfirmActivity = AppConfirmActivity.this;
                    appConfirmActivity.enteredDigits = appConfirmActivity.enteredDigits + "2";
                    AppConfirmActivity.this.updateDots(AppConfirmActivity.this.enteredDigits);
                }
            }
        });
        this.num3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getInt(AppConfirmActivity.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(AppConfirmActivity.this, R.raw.click);
                }
                if (AppConfirmActivity.this.enteredDigits.length() != 4) {
                    AppConfirmActivity appConfirmActivity = AppConfirmActivity.this;
                    appConfirmActivity.enteredDigits = appConfirmActivity.enteredDigits + "3";
                    AppConfirmActivity.this.updateDots(AppConfirmActivity.this.enteredDigits);
                }
            }
        });
        this.num4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getInt(AppConfirmActivity.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(AppConfirmActivity.this, R.raw.click);
                }
                if (AppConfirmActivity.this.enteredDigits.length() != 4) {
                    AppConfirmActivity appConfirmActivity = AppConfirmActivity.this;
                    appConfirmActivity.enteredDigits = appConfirmActivity.enteredDigits + "4";
                    AppConfirmActivity.this.updateDots(AppConfirmActivity.this.enteredDigits);
                }
            }
        });
        this.num5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getInt(AppConfirmActivity.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(AppConfirmActivity.this, R.raw.click);
                }
                if (AppConfirmActivity.this.enteredDigits.length() != 4) {
                    AppConfirmActivity appConfirmActivity = AppConfirmActivity.this;
                    appConfirmActivity.enteredDigits = appConfirmActivity.enteredDigits + "5";
                    AppConfirmActivity.this.updateDots(AppConfirmActivity.this.enteredDigits);
                }
            }
        });
        this.num6Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getInt(AppConfirmActivity.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(AppConfirmActivity.this, R.raw.click);
                }
                if (AppConfirmActivity.this.enteredDigits.length() != 4) {
                    AppConfirmActivity appConfirmActivity = AppConfirmActivity.this;
                    appConfirmActivity.enteredDigits = appConfirmActivity.enteredDigits + "6";
                    AppConfirmActivity.this.updateDots(AppConfirmActivity.this.enteredDigits);
                }
            }
        });
        this.num7Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getInt(AppConfirmActivity.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(AppConfirmActivity.this, R.raw.click);
                }
                if (AppConfirmActivity.this.enteredDigits.length() != 4) {
                    AppConfirmActivity appConfirmActivity = AppConfirmActivity.this;
                    appConfirmActivity.enteredDigits = appConfirmActivity.enteredDigits + "7";
                    AppConfirmActivity.this.updateDots(AppConfirmActivity.this.enteredDigits);
                }
            }
        });
        this.num8Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getInt(AppConfirmActivity.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(AppConfirmActivity.this, R.raw.click);
                }
                if (AppConfirmActivity.this.enteredDigits.length() != 4) {
                    AppConfirmActivity appConfirmActivity = AppConfirmActivity.this;
                    appConfirmActivity.enteredDigits = appConfirmActivity.enteredDigits + "8";
                    AppConfirmActivity.this.updateDots(AppConfirmActivity.this.enteredDigits);
                }
            }
        });
        this.num9Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getInt(AppConfirmActivity.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(AppConfirmActivity.this, R.raw.click);
                }
                if (AppConfirmActivity.this.enteredDigits.length() != 4) {
                    AppConfirmActivity appConfirmActivity = AppConfirmActivity.this;
                    appConfirmActivity.enteredDigits = appConfirmActivity.enteredDigits + "9";
                    AppConfirmActivity.this.updateDots(AppConfirmActivity.this.enteredDigits);
                }
            }
        });
        this.num0Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getInt(AppConfirmActivity.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(AppConfirmActivity.this, R.raw.click);
                }
                if (AppConfirmActivity.this.enteredDigits.length() != 4) {
                    AppConfirmActivity appConfirmActivity = AppConfirmActivity.this;
                    appConfirmActivity.enteredDigits = appConfirmActivity.enteredDigits + "0";
                    AppConfirmActivity.this.updateDots(AppConfirmActivity.this.enteredDigits);
                }
            }
        });
        // Back removes a single digit; the click sound plays even when the entry is already empty.
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getInt(AppConfirmActivity.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(AppConfirmActivity.this, R.raw.click);
                }
                AppConfirmActivity.this.deleteLastDigit(AppConfirmActivity.this.enteredDigits);
            }
        });
        // Clear drops the whole entry at once through resetPin.
        this.clearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getInt(AppConfirmActivity.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(AppConfirmActivity.this, R.raw.click);
                }
                AppConfirmActivity.this.resetPin();
            }
        });
    }

    /**
     * Empties the entry and redraws all four dots as open.
     */
    private void resetPin() {
        this.enteredDigits = "";
        updateDots(this.enteredDigits);
    }

    /**
     * Removes the last character of the passed string, normally the current entry, for lengths one
     * to four. An empty string changes nothing. For example, "527" becomes "52", which leaves two
     * dots filled.
     */
    private void deleteLastDigit(String dots) {
        Log.e("clear", "" + dots.length());
        if (dots.length() != 0) {
            if (dots.length() == 1) {
                this.enteredDigits = dots.substring(0, dots.length() - 1);
                updateDots(this.enteredDigits);
            } else if (dots.length() == 2) {
                this.enteredDigits = dots.substring(0, dots.length() - 1);
                updateDots(this.enteredDigits);
            } else if (dots.length() == 3) {
                this.enteredDigits = dots.substring(0, dots.length() - 1);
                updateDots(this.enteredDigits);
            } else if (dots.length() == 4) {
                this.enteredDigits = dots.substring(0, dots.length() - 1);
                updateDots(this.enteredDigits);
            }
        }
    }

    /**
     * Fills the first dots.length() dots and leaves the rest open, for lengths zero to four; other
     * lengths draw nothing. If any drawing step throws, the catch clears the entry and calls
     * itself again with an empty string.
     */
    private void updateDots(String dots) {
        Log.i("String Lenght", "" + dots.length());
        if (dots.length() == 0) {
            try {
                // The casts assume both dot drawables are BitmapDrawables; if the lookup or cast
                // throws, the catch resets the entry.
                Bitmap openDot = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                this.dot1.setImageBitmap(openDot);
                this.dot2.setImageBitmap(openDot);
                this.dot3.setImageBitmap(openDot);
                this.dot4.setImageBitmap(openDot);
            } catch (Exception e) {
                this.enteredDigits = "";
                updateDots(this.enteredDigits);
            }
        }
        if (dots.length() == 1) {
            try {
                Bitmap feelDot = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
                Bitmap openDot = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                this.dot1.setImageBitmap(feelDot);
                this.dot2.setImageBitmap(openDot);
                this.dot3.setImageBitmap(openDot);
                this.dot4.setImageBitmap(openDot);
            } catch (Exception e) {
                this.enteredDigits = "";
                updateDots(this.enteredDigits);
            }
        }
        if (dots.length() == 2) {
            try {
                Bitmap feelDot = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
                Bitmap openDot = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                this.dot1.setImageBitmap(feelDot);
                this.dot2.setImageBitmap(feelDot);
                this.dot3.setImageBitmap(openDot);
                this.dot4.setImageBitmap(openDot);
            } catch (Exception e) {
                this.enteredDigits = "";
                updateDots(this.enteredDigits);
            }
        }
        if (dots.length() == 3) {
            try {
                Bitmap feelDot = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
                Bitmap openDot = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                this.dot1.setImageBitmap(feelDot);
                this.dot2.setImageBitmap(feelDot);
                this.dot3.setImageBitmap(feelDot);
                this.dot4.setImageBitmap(openDot);
            } catch (Exception e) {
                this.enteredDigits = "";
                updateDots(this.enteredDigits);
            }
        }
        // Only a four-digit entry reaches the PIN comparison and the navigation that follows.
        if (dots.length() == 4) {
            try {
                Bitmap feelDot = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
                ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                this.dot1.setImageBitmap(feelDot);
                this.dot2.setImageBitmap(feelDot);
                this.dot3.setImageBitmap(feelDot);
                this.dot4.setImageBitmap(feelDot);
            } catch (Exception e) {
                this.enteredDigits = "";
                updateDots(this.enteredDigits);
            }
            // Full PIN entered: it must match the one chosen on the previous screen
            if (!this.pin.equals(dots)) {
                try {
                    // The "shakelayout" view plays the shake animation as feedback for a wrong
                    // PIN.
                    findViewById(R.id.shakelayout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
                    // Vibrates only when the "Vibrate" value in "pref" is "Yes", ignoring case.
                    if (getPrefString("Vibrate").equalsIgnoreCase("Yes")) {
                        ((Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE)).vibrate(200);
                    }
                    // Clearing after the feedback lets the user retry from an empty entry.
                    this.enteredDigits = "";
                    updateDots(this.enteredDigits);
                } catch (Exception e) {
                    // The entry is cleared even when the animation or the vibration throws.
                    this.enteredDigits = "";
                    updateDots(this.enteredDigits);
                }
            } else if (this.fromMain) {
                Intent i = new Intent(this, AppChangePasswordDoneActivity.class);
                i.putExtra("pin", dots);
                i.putExtra("type", "0");
                // Request code 1 is the one onActivityResult checks. The entry stays at four
                // digits, so digit keys do nothing until back or clear is pressed.
                startActivityForResult(i, 1);
            } else {
                // Otherwise the PIN goes to the security question screen in a Bundle under "Pin",
                // the same key this screen reads.
                Intent i2 = new Intent(this, AppConfirmEmailActivity.class);
                Bundle extras = new Bundle();
                extras.putString("Pin", dots);
                i2.putExtras(extras);
                startActivityForResult(i2, 1);
            }
        }
    }

    /**
     * When a follow-up screen finishes with OK, this screen finishes too and
     * passes OK upward, closing the whole chain.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result, such as a cancel, leaves this screen open with its
        // entry unchanged.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
