/*
 * Runs a four-digit PIN pad that stands in front of the package named in the launching intent, or
 * in front of this app itself when no extras arrive. onCreate binds the views, loads either
 * built-in or theme-supplied key and dot images, reads the target package and the from_app flag,
 * and wires the listeners. Each key press appends to enteredPin and calls updatePinDisplay, which
 * redraws four dots and checks the code once four digits are in. A wrong code shakes the dots,
 * clears the entry and triggers a picture capture. A right code either opens StartActivity and
 * finishes when that returns, or marks the screen unlocked, saves the Lock preference, stops
 * LockerService and finishes. The unlocked flag is shared by updatePinDisplay, onStart and onStop,
 * and decides whether onStop writes Lock=False.
 */
package today.applock.AppLock;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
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
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

import today.applock.R;
import today.applock.ServiceReceiver.LockerService;
import today.applock.LockScreen.ServiceClass;
import today.applock.ServiceReceiver.lollipopservice;

import android.support.v7.app.AlertDialog;
import unnamed.IntruderCapture;
import unnamed.LockChecker;
import unnamed.NetworkChecker;
import unnamed.PrefsUtil;
import unnamed.AdManager;
import unnamed.SoundPlayer;

/**
 * The activity holds the typed digits in enteredPin, which is never longer than four characters,
 * because every digit listener refuses input once the length passes 3.
 */
public class NewActivity1 extends Activity {

    TextView enterPasswordView, forgotPasswordView, appNameView, descriptionView, passwordView;
    ImageView digit1Button, digit2Button, digit3Button, digit4Button, digit5Button,
            digit6Button, digit7Button, digit8Button, digit9Button, digit0Button,
            clearButton, popupButton, dotImageView, appIconView,
            dot1View, dot2View, dot3View, dot4View;
    RelativeLayout passcodeLayout;
    RelativeLayout bannerLayout;
    /**
     * Counts back presses for the exit-on-second-press rule in onBackPressed; nothing in this
     * class resets it.
     */
    int backPressCount = 0;
    /**
     * Set true only by the correct-PIN path that finishes the screen, and reset to false in each
     * onStart; onStop reads it to decide whether to store Lock=False.
     */
    Boolean unlocked = false;
    /**
     * Filled once in onCreate from NetworkChecker; no other method in this class reads it.
     */
    Boolean networkAvailable = false;
    Drawable digit0Drawable, digit1Drawable, digit2Drawable, digit3Drawable, digit4Drawable, digit5Drawable,
            digit6Drawable, digit7Drawable, digit8Drawable, digit9Drawable, clearDrawable;
    Drawable digit0PressedDrawable, digit1PressedDrawable, digit2PressedDrawable, digit3PressedDrawable, digit4PressedDrawable, digit5PressedDrawable,
            digit6PressedDrawable, digit7PressedDrawable, digit8PressedDrawable, digit9PressedDrawable, clearSelectedDrawable;
    Drawable openDotDrawable, feelDotDrawable;
    Drawable appIconDrawable;
    /**
     * Bitmaps taken from the open and filled dot drawables by loadThemeDrawables; updatePinDisplay
     * draws them, so they must be loaded before the first key press.
     */
    Bitmap openDotBitmap, feelDotBitmap;
    /**
     * The digits typed so far, from "" up to four characters; digit listeners append to it,
     * removeLastDigit trims it, and every wrong or failed check resets it to "".
     */
    String enteredPin = "";
    int wrongAttempts = 0; // no of wrong attemps in this session
    /**
     * Built in onCreate with the hidden picSurfaceView, and asked to capture on each wrong
     * four-digit entry.
     */
    private IntruderCapture pictureCapture;
    NetworkChecker networkChecker;
    /**
     * Static, so the count survives across instances of this activity and drives the
     * every-third-clear-press interstitial rule.
     */
    public static int clickCount = 0;
    private SurfaceView picSurfaceView;
    /**
     * The package whose icon is shown and which is passed to the capture call; taken from the
     * "Packagename" extra, or this app's own package when the intent has no extras.
     */
    String targetPackage;
    /**
     * True when the intent carries from_app=true; then a correct PIN opens StartActivity instead
     * of unlocking and finishing right away. It stays false when there are no extras.
     */
    boolean fromApp;

    /**
     * Reads a string from the private "pref" file; a missing key returns "0", so callers compare
     * against real values such as "Yes" and never see null.
     */
    private String readPref(String param) {
        SharedPreferences preferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return preferences.getString(param, "0");
    }

    @Override
    public void onBackPressed() {

        // The first press only warns; from the second press on, every press sends the user to the
        // home screen, while this activity stays in its task.
        backPressCount++;
        if (backPressCount < 2) {
            Toast.makeText(this, "Press again to exit!", Toast.LENGTH_SHORT).show();
        } else {
            // ACTION_MAIN with CATEGORY_HOME opens the launcher; FLAG_ACTIVITY_NEW_TASK places it
            // in its own task, outside this one.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        }

    }


    /**
     * Shows the overflow menu anchored to the given view; its only handled item opens the same
     * security-question dialog as the forgot-password text.
     */
    private void showPopupMenu(View v) {


        // The popup gets a ContextThemeWrapper over the application context, so its look comes
        // from R.style.YourActionBarWidget rather than from the activity theme.
        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(this.getApplicationContext(), R.style.YourActionBarWidget), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_popup, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean result = false;
                // Returning true marks the click as consumed; any unknown item falls through and
                // returns false.
                switch (item.getItemId()) {

                    case R.id.menu_keyword:
                        showForgotPasswordDialog();
                        result = true;
                        break;


                    default:
                        break;
                }
                return result;
            }
        });
        popup.show();
    }

    /**
     * Drops the last typed digit and redraws the dots. For example, "123" becomes "12" and two
     * dots stay filled. Empty input does nothing, and lengths above four are not handled, but the
     * digit listeners never let the entry grow that long.
     */
    private void removeLastDigit(String st) {
        Log.e("clear", "" + st.length());
        // With nothing typed, a clear press leaves the entry and the display as they are.
        if (st.length() == 0) {

        } else if (st.length() == 1) {
            // Every branch does the same trim; for one digit the result is "", so all four dots go
            // back to open.
            enteredPin = st.substring(0, st.length() - 1);
            updatePinDisplay(enteredPin);
        } else if (st.length() == 2) {
            enteredPin = st.substring(0, st.length() - 1);
            updatePinDisplay(enteredPin);
        } else if (st.length() == 3) {
            enteredPin = st.substring(0, st.length() - 1);
            updatePinDisplay(enteredPin);
        } else if (st.length() == 4) {
            enteredPin = st.substring(0, st.length() - 1);
            updatePinDisplay(enteredPin);
        }
    }

    /**
     * Writes one string into the private "pref" file; commit() writes synchronously, so a
     * following read such as readPref sees the new value at once.
     */
    private void savePref(String param, String value) {
        SharedPreferences preferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(param, value);
        editor.commit();
    }

    /**
     * Updates the PIN dots and checks the PIN once four digits are entered.
     */
    private void updatePinDisplay(String st) {


        // Each length branch below sets all four dots, so whatever the previous state was, the
        // display always matches st exactly.
        Log.i("String Lenght", "" + st.length());

        // Length 0 is also how the screen resets after a wrong code or after a failed image
        // update; each catch clears enteredPin and redraws from empty.
        if (st.length() == 0) {
            try {
                dot1View.setImageBitmap(openDotBitmap);
                dot2View.setImageBitmap(openDotBitmap);
                dot3View.setImageBitmap(openDotBitmap);
                dot4View.setImageBitmap(openDotBitmap);
            } catch (Exception e) {
                enteredPin = "";
                updatePinDisplay(enteredPin);
            }
        }
        if (st.length() == 1) {
            try {
                dot1View.setImageBitmap(feelDotBitmap);
                dot2View.setImageBitmap(openDotBitmap);
                dot3View.setImageBitmap(openDotBitmap);
                dot4View.setImageBitmap(openDotBitmap);
            } catch (Exception e) {
                enteredPin = "";
                updatePinDisplay(enteredPin);
            }
        }
        if (st.length() == 2) {
            try {
                dot1View.setImageBitmap(feelDotBitmap);
                dot2View.setImageBitmap(feelDotBitmap);
                dot3View.setImageBitmap(openDotBitmap);
                dot4View.setImageBitmap(openDotBitmap);
            } catch (Exception e) {
                enteredPin = "";
                updatePinDisplay(enteredPin);
            }
        }
        if (st.length() == 3) {
            try {
                dot1View.setImageBitmap(feelDotBitmap);
                dot2View.setImageBitmap(feelDotBitmap);
                dot3View.setImageBitmap(feelDotBitmap);
                dot4View.setImageBitmap(openDotBitmap);
            } catch (Exception e) {
                enteredPin = "";
                updatePinDisplay(enteredPin);
            }
        }

        // Reaching four digits is the only moment the code gets checked; shorter entries just
        // update the dots.
        if (st.length() == 4) {
            try {
                dot1View.setImageBitmap(feelDotBitmap);
                dot2View.setImageBitmap(feelDotBitmap);
                dot3View.setImageBitmap(feelDotBitmap);
                dot4View.setImageBitmap(feelDotBitmap);
            } catch (Exception e) {
                enteredPin = "";
                updatePinDisplay(enteredPin);
            }
            // The check reads the enteredPin field rather than st, which works because every
            // caller passes the field. equalsIgnoreCase makes no difference for digit-only
            // entries.
            if (!enteredPin
                    .equalsIgnoreCase(PrefsUtil.getString(NewActivity1.this, "pin"))) {
                try {
                    Animation animation = AnimationUtils.loadAnimation(NewActivity1.this,
                            R.anim.shake);
                    dotImageView.startAnimation(animation);
                    findViewById(R.id.shakelayout).startAnimation(animation);
                    // Vibrates for 200 ms only when the stored "Vibrate" value is "Yes", ignoring
                    // case; the readPref default of "0" means no vibration.
                    if (readPref("Vibrate").equalsIgnoreCase("Yes")) {
                        Vibrator vb = (Vibrator) getApplicationContext().getSystemService(getApplicationContext().VIBRATOR_SERVICE);
                        vb.vibrate(200);
                    }

                    // Clearing the entry before the capture and the ad means the dots are already
                    // reset when the user comes back from an interstitial.
                    enteredPin = "";
                    updatePinDisplay(enteredPin);
                    // The counter was just raised from 0, so the test below passes on every wrong
                    // entry: each wrong code triggers a capture, and the counter is set back to 0
                    // each time.
                    wrongAttempts++;
                    if (wrongAttempts >= 1) {
                        wrongAttempts = 0;
                        // The capture is tagged with the guarded package, so a wrong code at an
                        // app's lock records which app it was.
                        if (pictureCapture != null)
                            pictureCapture.capture(targetPackage);
                    }
                    // The interstitial is shown only if one has already loaded; nothing waits for
                    // it.
                    if (AdManager.interstitial.isReady())
                        AdManager.interstitial.show();

                } catch (Exception e) {
                    enteredPin = "";
                    updatePinDisplay(enteredPin);
                }
            } else {

                // When launched with from_app, success hands off to StartActivity with request
                // code 58; onActivityResult then finishes this screen no matter what result comes
                // back.
                if (fromApp) {
                    startActivityForResult(new Intent(NewActivity1.this, StartActivity.class), 58);

                } else {
                    // The order matters: Lock is saved as "True" and unlocked is set before
                    // finish(), so the onStop that follows skips writing "False".
                    new LockChecker(getApplicationContext()).setEnabled(true);
                    savePref("Lock", "True");
                    unlocked = true;
                    setResult(RESULT_OK);
                    finish();
                    // The LockerService stop and the static lockEnabled flag are handled after
                    // finish(); this is fine because finish() only schedules teardown and the
                    // method keeps running.
                    stopService(new Intent(getApplicationContext(), LockerService.class));
                    AppCheckServices.lockEnabled = false;

                }
            }
        }
    }

    /**
     * Wires all keypad and help controls; it must run after the views are found in onCreate, or
     * the listener calls would hit null fields.
     */
    private void setupListeners() {

        // The forgot-password text and the popup menu both lead to showForgotPasswordDialog;
        // onCreate shows only one of the two, depending on the API level.
        forgotPasswordView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showForgotPasswordDialog();

            }
        });

        popupButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showPopupMenu(v);
            }
        });

        digit1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click sound plays only when the stored int "param_valid_sound" equals 0; any
                // other value keeps the keypad silent. All ten digit listeners follow this same
                // pattern.
                if (PrefsUtil.getInt(NewActivity1.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(NewActivity1.this, R.raw.click);
                }
                // Digits are accepted only while fewer than four are typed. For example, "123"
                // plus "1" gives "1234" and starts the check; in the from_app success case the
                // entry stays at four, so further presses are ignored.
                if (enteredPin.length() <= 3) {
                    enteredPin = enteredPin + "1";
                    updatePinDisplay(enteredPin);
                }

            }
        });

        digit2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getInt(NewActivity1.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(NewActivity1.this, R.raw.click);
                }
                if (enteredPin.length() <= 3) {
                    enteredPin = enteredPin + "2";
                    updatePinDisplay(enteredPin);
                }
            }
        });

        digit3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getInt(NewActivity1.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(NewActivity1.this, R.raw.click);
                }
                if (enteredPin.length() <= 3) {
                    enteredPin = enteredPin + "3";
                    updatePinDisplay(enteredPin);
                }
            }
        });

        digit4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getInt(NewActivity1.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(NewActivity1.this, R.raw.click);
                }
                if (enteredPin.length() <= 3) {
                    enteredPin = enteredPin + "4";
                    updatePinDisplay(enteredPin);
                }
            }
        });

        digit5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getInt(NewActivity1.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(NewActivity1.this, R.raw.click);
                }
                if (enteredPin.length() <= 3) {
                    enteredPin = enteredPin + "5";
                    updatePinDisplay(enteredPin);
                }
            }
        });

        digit6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getInt(NewActivity1.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(NewActivity1.this, R.raw.click);
                }
                if (enteredPin.length() <= 3) {
                    enteredPin = enteredPin + "6";
                    updatePinDisplay(enteredPin);
                }
            }
        });

        digit7Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getInt(NewActivity1.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(NewActivity1.this, R.raw.click);
                }
                if (enteredPin.length() <= 3) {
                    enteredPin = enteredPin + "7";
                    updatePinDisplay(enteredPin);
                }
            }
        });

        digit8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getInt(NewActivity1.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(NewActivity1.this, R.raw.click);
                }
                if (enteredPin.length() <= 3) {
                    enteredPin = enteredPin + "8";
                    updatePinDisplay(enteredPin);
                }
            }
        });

        digit9Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getInt(NewActivity1.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(NewActivity1.this, R.raw.click);
                }
                if (enteredPin.length() <= 3) {
                    enteredPin = enteredPin + "9";
                    updatePinDisplay(enteredPin);
                }
            }
        });

        digit0Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getInt(NewActivity1.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(NewActivity1.this, R.raw.click);
                }
                if (enteredPin.length() <= 3) {
                    enteredPin = enteredPin + "0";
                    updatePinDisplay(enteredPin);
                }
            }
        });

        // The clear key plays the same click, counts the press for the ad rule, then removes one
        // digit.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getInt(NewActivity1.this, "param_valid_sound") == 0) {
                    SoundPlayer.play(NewActivity1.this, R.raw.click);
                }
                clickCount++;
                // Because clickCount is static and never reset, presses 3, 6, 9 and so on across
                // all instances are the ones that may show the interstitial, and only if it is
                // ready.
                if (clickCount % 3 == 0) {
                    if (AdManager.interstitial.isReady())
                        AdManager.interstitial.show();
                }
                removeLastDigit(enteredPin);
            }
        });

    }

    /**
     * Chooses the keypad and dot images: when "theme_type" matches this app's package, the
     * built-in drawables are used; otherwise each image comes from PrefsUtil.getIconDrawable by
     * key. Both branches must set openDotBitmap and feelDotBitmap before any key press.
     */
    public void loadThemeDrawables() {

        if (PrefsUtil.getStringOrPackage(getApplicationContext(), "theme_type").equals(getPackageName())) {

            openDotDrawable = getResources().getDrawable(R.drawable.open_dot);
            // The cast requires the dot drawable to be a BitmapDrawable; any other drawable type
            // would throw ClassCastException here in onCreate.
            openDotBitmap = ((BitmapDrawable) openDotDrawable).getBitmap();

            feelDotDrawable = getResources().getDrawable(R.drawable.feel_dot);
            feelDotBitmap = ((BitmapDrawable) feelDotDrawable).getBitmap();


            // Default button images
            digit1Button.setBackgroundResource(R.drawable.num1);
            digit2Button.setBackgroundResource(R.drawable.num2);
            digit3Button.setBackgroundResource(R.drawable.num3);
            digit4Button.setBackgroundResource(R.drawable.num4);
            digit5Button.setBackgroundResource(R.drawable.num5);
            digit6Button.setBackgroundResource(R.drawable.num6);
            digit7Button.setBackgroundResource(R.drawable.num7);
            digit8Button.setBackgroundResource(R.drawable.num8);
            digit9Button.setBackgroundResource(R.drawable.num9);
            digit0Button.setBackgroundResource(R.drawable.num0);
            clearButton.setBackgroundResource(R.drawable.clear);
        } else {
            // Theme dot images go through the same BitmapDrawable cast as the built-in ones, so
            // the theme must supply bitmap images for "open_dot" and "feel_dot".
            openDotDrawable = PrefsUtil.getIconDrawable(getApplicationContext(), "open_dot");
            openDotBitmap = ((BitmapDrawable) openDotDrawable).getBitmap();
            feelDotDrawable = PrefsUtil.getIconDrawable(getApplicationContext(), "feel_dot");
            feelDotBitmap = ((BitmapDrawable) feelDotDrawable).getBitmap();


            digit0Drawable = PrefsUtil.getIconDrawable(getApplicationContext(), "image_0");
            digit0PressedDrawable = PrefsUtil.getIconDrawable(getApplicationContext(), "image_0_press");
            digit1Drawable = PrefsUtil.getIconDrawable(getApplicationContext(), "image_1");
            digit1PressedDrawable = PrefsUtil.getIconDrawable(getApplicationContext(), "image_1_press");
            digit2Drawable = PrefsUtil.getIconDrawable(getApplicationContext(), "image_2");
            digit2PressedDrawable = PrefsUtil.getIconDrawable(getApplicationContext(), "image_2_press");
            digit3Drawable = PrefsUtil.getIconDrawable(getApplicationContext(), "image_3");
            digit3PressedDrawable = PrefsUtil.getIconDrawable(getApplicationContext(), "image_3_press");
            digit4Drawable = PrefsUtil.getIconDrawable(getApplicationContext(), "image_4");
            digit4PressedDrawable = PrefsUtil.getIconDrawable(getApplicationContext(), "image_4_press");
            digit5Drawable = PrefsUtil.getIconDrawable(getApplicationContext(), "image_5");
            digit5PressedDrawable = PrefsUtil.getIconDrawable(getApplicationContext(), "image_5_press");
            digit6Drawable = PrefsUtil.getIconDrawable(getApplicationContext(), "image_6");
            digit6PressedDrawable = PrefsUtil.getIconDrawable(getApplicationContext(), "image_6_press");
            digit7Drawable = PrefsUtil.getIconDrawable(getApplicationContext(), "image_7");
            digit7PressedDrawable = PrefsUtil.getIconDrawable(getApplicationContext(), "image_7_press");
            digit8Drawable = PrefsUtil.getIconDrawable(getApplicationContext(), "image_8");
            digit8PressedDrawable = PrefsUtil.getIconDrawable(getApplicationContext(), "image_8_press");
            digit9Drawable = PrefsUtil.getIconDrawable(getApplicationContext(), "image_9");
            digit9PressedDrawable = PrefsUtil.getIconDrawable(getApplicationContext(), "image_9_press");
            clearDrawable = PrefsUtil.getIconDrawable(getApplicationContext(), "clear");
            clearSelectedDrawable = PrefsUtil.getIconDrawable(getApplicationContext(), "clear_selected");

            // Each key gets a StateListDrawable so that pressed and focused states show the
            // "_press" image and every other state shows the normal image.
            StateListDrawable stateListDrawable1 = new StateListDrawable();
            stateListDrawable1.addState(new int[]{android.R.attr.state_pressed}, digit1PressedDrawable);
            stateListDrawable1.addState(new int[]{android.R.attr.state_focused}, digit1PressedDrawable);
            // The empty state set matches any state, and StateListDrawable uses the first state
            // that matches, so this default entry must be added last or it would hide the pressed
            // image.
            stateListDrawable1.addState(new int[]{}, digit1Drawable);
            digit1Button.setBackground(stateListDrawable1);


            StateListDrawable stateListDrawable2 = new StateListDrawable();
            stateListDrawable2.addState(new int[]{android.R.attr.state_pressed}, digit2PressedDrawable);
            stateListDrawable2.addState(new int[]{android.R.attr.state_focused}, digit2PressedDrawable);
            stateListDrawable2.addState(new int[]{}, digit2Drawable);
            digit2Button.setBackground(stateListDrawable2);

            StateListDrawable stateListDrawable3 = new StateListDrawable();
            stateListDrawable3.addState(new int[]{android.R.attr.state_pressed}, digit3PressedDrawable);
            stateListDrawable3.addState(new int[]{android.R.attr.state_focused}, digit3PressedDrawable);
            stateListDrawable3.addState(new int[]{}, digit3Drawable);
            digit3Button.setBackground(stateListDrawable3);

            StateListDrawable stateListDrawable4 = new StateListDrawable();
            stateListDrawable4.addState(new int[]{android.R.attr.state_pressed}, digit4PressedDrawable);
            stateListDrawable4.addState(new int[]{android.R.attr.state_focused}, digit4PressedDrawable);
            stateListDrawable4.addState(new int[]{}, digit4Drawable);
            digit4Button.setBackground(stateListDrawable4);

            StateListDrawable stateListDrawable5 = new StateListDrawable();
            stateListDrawable5.addState(new int[]{android.R.attr.state_pressed}, digit5PressedDrawable);
            stateListDrawable5.addState(new int[]{android.R.attr.state_focused}, digit5PressedDrawable);
            stateListDrawable5.addState(new int[]{}, digit5Drawable);
            digit5Button.setBackground(stateListDrawable5);

            StateListDrawable stateListDrawable6 = new StateListDrawable();
            stateListDrawable6.addState(new int[]{android.R.attr.state_pressed}, digit6PressedDrawable);
            stateListDrawable6.addState(new int[]{android.R.attr.state_focused}, digit6PressedDrawable);
            stateListDrawable6.addState(new int[]{}, digit6Drawable);
            digit6Button.setBackground(stateListDrawable6);

            StateListDrawable stateListDrawable7 = new StateListDrawable();
            stateListDrawable7.addState(new int[]{android.R.attr.state_pressed}, digit7PressedDrawable);
            stateListDrawable7.addState(new int[]{android.R.attr.state_focused}, digit7PressedDrawable);
            stateListDrawable7.addState(new int[]{}, digit7Drawable);
            digit7Button.setBackground(stateListDrawable7);

            StateListDrawable stateListDrawable8 = new StateListDrawable();
            stateListDrawable8.addState(new int[]{android.R.attr.state_pressed}, digit8PressedDrawable);
            stateListDrawable8.addState(new int[]{android.R.attr.state_focused}, digit8PressedDrawable);
            stateListDrawable8.addState(new int[]{}, digit8Drawable);
            digit8Button.setBackground(stateListDrawable8);

            StateListDrawable stateListDrawable9 = new StateListDrawable();
            stateListDrawable9.addState(new int[]{android.R.attr.state_pressed}, digit9PressedDrawable);
            stateListDrawable9.addState(new int[]{android.R.attr.state_focused}, digit9PressedDrawable);
            stateListDrawable9.addState(new int[]{}, digit9Drawable);
            digit9Button.setBackground(stateListDrawable9);

            // The tenth state list belongs to the 0 key, not to a key labeled 10.
            StateListDrawable stateListDrawable10 = new StateListDrawable();
            stateListDrawable10.addState(new int[]{android.R.attr.state_pressed}, digit0PressedDrawable);
            stateListDrawable10.addState(new int[]{android.R.attr.state_focused}, digit0PressedDrawable);
            stateListDrawable10.addState(new int[]{}, digit0Drawable);
            digit0Button.setBackground(stateListDrawable10);

            // The clear key uses "clear_selected" for its pressed and focused states.
            StateListDrawable stateListDrawable11 = new StateListDrawable();
            stateListDrawable11.addState(new int[]{android.R.attr.state_pressed}, clearSelectedDrawable);
            stateListDrawable11.addState(new int[]{android.R.attr.state_focused}, clearSelectedDrawable);
            stateListDrawable11.addState(new int[]{}, clearDrawable);
            clearButton.setBackground(stateListDrawable11);
        }
    }

    /**
     * Sets the keypad background. A non-default theme always uses its "digit_bg" image, while the
     * default theme falls back to R.drawable.applock_1 when getIconDrawable returns null for that
     * key.
     */
    public void loadPasscodeBackground() {
        if (!PrefsUtil.getStringOrPackage(getApplicationContext(), "theme_type").equals(getPackageName())) {
            passcodeLayout.setBackground(PrefsUtil.getIconDrawable(getApplicationContext(), "digit_bg"));
        } else {
            // getIconDrawable is called twice when a background exists: once to test for null and
            // once to apply the result.
            if (PrefsUtil.getIconDrawable(getApplicationContext(), "digit_bg") == null) {
                passcodeLayout.setBackgroundResource(R.drawable.applock_1);
            } else {
                passcodeLayout.setBackground(PrefsUtil.getIconDrawable(getApplicationContext(), "digit_bg"));
            }


        }
    }

    /**
     * Asks the stored security question; a matching answer opens AppFirstActivity with
     * from_main=true under request code 1, and onActivityResult then finishes this screen.
     */
    public void showForgotPasswordDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View promptsView = inflater.inflate(R.layout.edittext_forgotpassword_layout,
                null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);

        alertDialogBuilder.setView(promptsView);
        final EditText userInput = (EditText) promptsView.findViewById(R.id.editAnswer);
        TextView question = (TextView) promptsView.findViewById(R.id.textQuestion);

        // Both the question and the expected answer are read from PrefsUtil under
        // "security_question" and "security_answer".
        question.setText(PrefsUtil.getString(getApplicationContext(), "security_question"));
        question.setTypeface(Typeface.createFromAsset(getAssets(), "helvetica_normal.ttf"));


        // setCancelable(false) means the dialog can only be closed with its OK or Cancel buttons,
        // not with back or by touching outside it.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {

                                // Unlike the PIN check, this comparison uses equals, so the answer
                                // must match in case and whitespace as well.
                                if (userInput.getText().toString()
                                        .equals(PrefsUtil.getString(getApplicationContext(), "security_answer"))) {

                                    // AppFirstActivity is started for a result, so its return
                                    // arrives in onActivityResult, which closes this lock screen.
                                    Intent intent = new Intent(NewActivity1.this, AppFirstActivity.class);
                                    intent.putExtra("from_main", true);
                                    startActivityForResult(intent, 1);

                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            "Answer mismatched...",
                                            Toast.LENGTH_SHORT).show();
                                }

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Cancel only closes the dialog; the typed PIN and the lock state
                                // stay as they were.
                                dialog.cancel();
                            }
                        });

        alertDialogBuilder.create().show();

    }

    /**
     * Handles the returns from both StartActivity (request 58) and AppFirstActivity (request 1)
     * the same way. It ignores the request and result codes, reports RESULT_OK to its own caller
     * and finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Log.e("onactivity result", "true");
        // RESULT_OK is set even if the child activity was cancelled, so a caller waiting on this
        // screen always sees success after either hand-off.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The setup order is required: views are looked up only after setContentView,
     * loadThemeDrawables needs the key views, and setupListeners runs last so no key press can
     * reach updatePinDisplay before the dot bitmaps exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout having been inflated first.
        setContentView(R.layout.activity_new);


        AdManager.init(this);
        Random r = new Random();
        Log.e("newactvitiy", "newactivity" + r.nextInt(2));
        networkChecker = new NetworkChecker(this);
        networkAvailable = networkChecker.isNetworkAvailable();
        picSurfaceView = (SurfaceView) findViewById(R.id.picSurfaceView);
        // IntruderCapture receives the application context and the surface view from this layout;
        // updatePinDisplay uses it on each wrong code.
        pictureCapture = new IntruderCapture(getApplicationContext(), picSurfaceView);
        popupButton = (ImageView) findViewById(R.id.ivpopup);
        digit1Button = (ImageView) findViewById(R.id.lout_num1);
        digit2Button = (ImageView) findViewById(R.id.lout_num2);
        digit3Button = (ImageView) findViewById(R.id.lout_num3);
        digit4Button = (ImageView) findViewById(R.id.lout_num4);
        digit5Button = (ImageView) findViewById(R.id.lout_num5);
        digit6Button = (ImageView) findViewById(R.id.lout_num6);
        digit7Button = (ImageView) findViewById(R.id.lout_num7);
        digit8Button = (ImageView) findViewById(R.id.lout_num8);
        digit9Button = (ImageView) findViewById(R.id.lout_num9);
        digit0Button = (ImageView) findViewById(R.id.lout_num0);
        clearButton = (ImageView) findViewById(R.id.lout_clear);
        forgotPasswordView = (TextView) findViewById(R.id.tvForgotPass);
        passcodeLayout = (RelativeLayout) findViewById(R.id.lout_main_passcode);
        bannerLayout = (RelativeLayout) findViewById(R.id.lay_banner);
        appNameView = (TextView) findViewById(R.id.tvappname);
        descriptionView = (TextView) findViewById(R.id.tvdesc);
        appIconView = (ImageView) findViewById(R.id.app_icon);
        bannerLayout.setVisibility(View.VISIBLE);
        dotImageView = (ImageView) findViewById(R.id.img_dot);
        dot1View = (ImageView) findViewById(R.id.img_dot1);
        dot2View = (ImageView) findViewById(R.id.img_dot2);
        dot3View = (ImageView) findViewById(R.id.img_dot3);
        dot4View = (ImageView) findViewById(R.id.img_dot4);
        enterPasswordView = (TextView) findViewById(R.id.txt_enter_password);
        passwordView = (TextView) findViewById(R.id.txt_password);
        enterPasswordView.setText("Enter PIN code");
        // Theme images are applied before the background and before the listeners are wired.
        loadThemeDrawables();
        loadPasscodeBackground();
        // Intent extras decide what is guarded: "Packagename" names the target and "from_app"
        // picks the success path.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            targetPackage = extras.getString("Packagename");
            // fromApp is read only when extras exist, so an intent without extras keeps it false
            // and takes the direct unlock path.
            fromApp = getIntent().getBooleanExtra("from_app", false);

        } else {
            // Without extras, the screen guards this app itself and shows its own icon.
            targetPackage = getPackageName();
        }


        // If the package is not installed, the exception is only printed and appIconDrawable stays
        // as it was (null on first creation), so the icon view below is cleared.
        try {
            appIconDrawable = getPackageManager().getApplicationIcon(targetPackage);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        dotImageView.setImageDrawable(appIconDrawable);
        setupListeners();

        // On HONEYCOMB and above, help is offered through the popup menu; on older versions the
        // plain forgot-password text is shown instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            popupButton.setVisibility(View.VISIBLE);
            forgotPasswordView.setVisibility(View.GONE);
        } else {
            popupButton.setVisibility(View.GONE);
            forgotPasswordView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * The shared banner view is destroyed before super.onDestroy() when it exists; it is held
     * statically in AdManager, not in this activity.
     */
    @Override
    protected void onDestroy() {

        if (AdManager.bannerView != null)
            AdManager.bannerView.destroy();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.e("onpause", "true");

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * Runs on every start, including a return from another app. It re-arms the lock flag and makes
     * sure the background services are running.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Resetting here means that leaving again without a correct PIN makes onStop store
        // Lock=False.
        unlocked = false;

        // AppCheckServices is started on every onStart.
        startService(new Intent(this, AppCheckServices.class));

        // The extra lollipopservice start with action "START" happens only on API 22
        // (LOLLIPOP_MR1), not on the versions above or below it.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            Intent i = new Intent(getApplicationContext(), lollipopservice.class).putExtra("action", "START");
            startService(i);
        }

        //one time check
        if (PrefsUtil.getInt(getApplicationContext(), "is_service_firsttime") == 0) {
            // The first start finds "is_service_firsttime" at 0; it is set to 1 at once, so the
            // alarms below are scheduled only once per stored preference state.
            Log.e("start service", "1");

            PrefsUtil.putInt(NewActivity1.this, "is_service_firsttime", 1);


            PrefsUtil.scheduleNotificationAlarm(NewActivity1.this);
            PrefsUtil.scheduleCleanAlarm(NewActivity1.this);

            // ServiceClass is started here on the first run and is started again just below on
            // every onStart.
            startService(new Intent(NewActivity1.this, ServiceClass.class));
        }

        // Started on every onStart, whether or not the first-run block ran.
        startService(new Intent(this, ServiceClass.class));


    }

    /**
     * Any stop that happens without a correct PIN marks Lock as "False". The success path sets
     * unlocked first, so its own stop leaves the saved "True" in place.
     */
    @Override
    protected void onStop() {

        super.onStop();
        // This reads the flag that onStart cleared; only the non-from_app success path in
        // updatePinDisplay sets it back to true.
        if (!unlocked) {
            savePref("Lock", "False");
        }
    }


}
