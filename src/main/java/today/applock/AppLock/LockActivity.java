/*
 * Shows a four-digit PIN pad along with the icon of the app named by the "Packagename" extra. Each
 * digit listener appends to the shared pin field up to four characters, back trims one and clear
 * empties it, and every change goes through updatePinDisplay, which draws one asterisk per digit.
 * When the fourth digit makes the entry equal the "pin" value read through PrefsUtil, Lock=True is
 * written to the "pref" preferences and the activity finishes. A wrong four-digit entry stays
 * until back or clear is tapped, and any key press opens the home screen.
 */
package today.applock.AppLock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

import today.applock.R;

import unnamed.PrefsUtil;

public class LockActivity extends Activity {

    TextView firstDigit, secondDigit, thirdDigit, fourthDigit;
    LinearLayout oneLayout, secondLayout, thirdLayout, fourthLayout, fifthLayout, sixthLayout,
            sevenLayout, eighthLayout, ninthLayout, zeroLayout, backLayout, clearLayout;
    ImageView appIcon;
    String packageName;

    /**
     * Fills the four slots left to right by entry length; "72" shows two asterisks followed by two
     * blanks. The entry is compared only at length 4, so a match closes the screen on the same tap
     * that completes it. A length above 4 changes nothing, and the digit listeners never let the
     * entry grow past 4.
     */
    private void updatePinDisplay(String pin) {
        if (pin.length() == 0) {
            firstDigit.setText("");
            secondDigit.setText("");
            thirdDigit.setText("");
            fourthDigit.setText("");
        } else if (pin.length() == 1) {
            firstDigit.setText("*");
            secondDigit.setText("");
            thirdDigit.setText("");
            fourthDigit.setText("");
        } else if (pin.length() == 2) {
            firstDigit.setText("*");
            secondDigit.setText("*");
            thirdDigit.setText("");
            fourthDigit.setText("");
        } else if (pin.length() == 3) {
            firstDigit.setText("*");
            secondDigit.setText("*");
            thirdDigit.setText("*");
            fourthDigit.setText("");
        } else if (pin.length() == 4) {
            firstDigit.setText("*");
            secondDigit.setText("*");
            thirdDigit.setText("*");
            fourthDigit.setText("*");

            // If no PIN is stored and the lookup gives null, equalsIgnoreCase returns false and
            // nothing unlocks. Case is ignored, which has no effect on digits.
            if (pin.equalsIgnoreCase(PrefsUtil.getString(LockActivity.this,
                    "pin"))) {
                savePreference("Lock", "True");
                finish();
            }
        }

    }

    /**
     * Writes one string into the private "pref" file. commit writes synchronously, so the value is
     * stored before finish() runs.
     */
    private void savePreference(String k, String v) {
        SharedPreferences settings = getSharedPreferences("pref",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(k, v);
        editor.commit();
    }

    /**
     * Resets the field itself, then redraws all four slots blank.
     */
    private void clearPin() {
        pin = "";
        updatePinDisplay(pin);
    }

    /**
     * The parameter shadows the field, so the shortened result has to be written through this.pin.
     * Each length from 1 to 4 drops the last digit, so "123" becomes "12"; an empty entry is left
     * as is.
     */
    private void removePinDigit(String pin) {
        Log.e("clear", "" + pin);
        if (pin.length() == 0) {
            // until 0 length nothing happen

        } else if (pin.length() == 1) {
            this.pin = pin.substring(0, pin.length() - 1);
            updatePinDisplay(this.pin);

        } else if (pin.length() == 2) {
            this.pin = pin.substring(0, pin.length() - 1);
            updatePinDisplay(this.pin);
        } else if (pin.length() == 3) {
            this.pin = pin.substring(0, pin.length() - 1);
            updatePinDisplay(this.pin);
        } else if (pin.length() == 4) {
            this.pin = pin.substring(0, pin.length() - 1);
            updatePinDisplay(this.pin);

        }
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            removePinDigit(pin);
        }
    };
    View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clearPin();
        }
    };

    /**
     * Every digit listener follows this pattern: it appends only while fewer than four digits are
     * held, so a fifth tap is ignored. A wrong full entry has to be shortened with back or clear
     * before new digits count.
     */
    View.OnClickListener eightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (pin.length() != 4) {
                pin += "8";
                updatePinDisplay(pin);

            }
        }
    };

    View.OnClickListener fiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pin.length() != 4) {
                pin += "5";
                updatePinDisplay(pin);

            }

        }
    };

    View.OnClickListener fourClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pin.length() != 4) {
                pin += "4";
                updatePinDisplay(pin);

            }

        }
    };

    View.OnClickListener nineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pin.length() != 4) {
                pin += "9";
                updatePinDisplay(pin);

            }

        }
    };

    View.OnClickListener oneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (pin.length() != 4) {
                pin += "1";
                updatePinDisplay(pin);

            }

        }
    };

    View.OnClickListener twoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pin.length() != 4) {
                pin += "2";
                updatePinDisplay(pin);

            }

        }
    };

    View.OnClickListener sevenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (pin.length() != 4) {
                pin += "7";
                updatePinDisplay(pin);
            }

        }
    };

    View.OnClickListener sixClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pin.length() != 4) {
                pin += "6";
                updatePinDisplay(pin);

            }

        }
    };

    View.OnClickListener threeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pin.length() != 4) {
                pin += "3";
                updatePinDisplay(pin);

            }

        }
    };

    View.OnClickListener zeroClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pin.length() != 4) {
                pin += "0";
                updatePinDisplay(pin);

            }

        }
    };

    /**
     * Binds the four display slots and twelve pad cells, ten digits plus back and clear, to their
     * listeners. It must run after setContentView and after packageName is set, because it looks
     * up that package's icon; for an unknown package the icon view is left unchanged.
     */
    public void initViews() {
        firstDigit = (TextView) findViewById(R.id.tvOne);
        secondDigit = (TextView) findViewById(R.id.tvSecond);
        thirdDigit = (TextView) findViewById(R.id.tvThird);
        fourthDigit = (TextView) findViewById(R.id.tvFourth);
        oneLayout = (LinearLayout) findViewById(R.id.layOne);
        secondLayout = (LinearLayout) findViewById(R.id.laySecond);
        thirdLayout = (LinearLayout) findViewById(R.id.layThird);
        fourthLayout = (LinearLayout) findViewById(R.id.layFourth);
        fifthLayout = (LinearLayout) findViewById(R.id.layFifth);
        sixthLayout = (LinearLayout) findViewById(R.id.laySisxth);
        sevenLayout = (LinearLayout) findViewById(R.id.laySeven);
        eighthLayout = (LinearLayout) findViewById(R.id.layEighth);
        ninthLayout = (LinearLayout) findViewById(R.id.layNingth);
        zeroLayout = (LinearLayout) findViewById(R.id.layZero);
        backLayout = (LinearLayout) findViewById(R.id.layBack);
        clearLayout = (LinearLayout) findViewById(R.id.layClear);
        oneLayout.setOnClickListener(oneClickListener);
        secondLayout.setOnClickListener(twoClickListener);
        thirdLayout.setOnClickListener(threeClickListener);
        fourthLayout.setOnClickListener(fourClickListener);
        fifthLayout.setOnClickListener(fiveClickListener);
        sixthLayout.setOnClickListener(sixClickListener);
        sevenLayout.setOnClickListener(sevenClickListener);
        eighthLayout.setOnClickListener(eightClickListener);
        ninthLayout.setOnClickListener(nineClickListener);
        zeroLayout.setOnClickListener(zeroClickListener);
        backLayout.setOnClickListener(backClickListener);
        clearLayout.setOnClickListener(clearClickListener);
        appIcon = (ImageView) findViewById(R.id.ivAppIcon);
        try {
            Drawable appImg = getPackageManager().getApplicationIcon(packageName);
            appIcon.setImageDrawable(appImg);
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }

    }

    /**
     * The digits entered so far, from 0 to 4 characters, shared by all the listeners,
     * removePinDigit and clearPin.
     */
    String pin = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lockactivity);
        // The launching intent must carry extras that include "Packagename"; getExtras() gives
        // null when an intent has none, and initViews needs the name for the icon.
        packageName = getIntent().getExtras().getString("Packagename");
        initViews();
        Random rand = new Random();

        int rangn = rand.nextInt(6);
        if (rangn == 2) {

        }
        // Draws the starting state, four blank slots.
        updatePinDisplay(pin);
    }

    /**
     * Every key, back included, first starts the home screen as a new task; the default key
     * handling still runs afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Public with a single View parameter, the shape Android needs for a layout onClick handler.
     * It shows the lock menu anchored to the tapped view, and choosing an item only shows a toast
     * with its title.
     */
    public void onPopupButtonClick(View button) {
        PopupMenu popup = new PopupMenu(this, button);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_lock, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Toast.makeText(LockActivity.this, "Clicked popup menu item " + menuItem.getTitle(),
                        Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        popup.show();
    }
}
