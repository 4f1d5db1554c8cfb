/*
 * Lets the user draw a new pattern and passes the raw stroke string to AppConfirmPatternLock in
 * the "pin" extra. When that screen returns RESULT_OK, this one also returns RESULT_OK and closes.
 * The background comes from the Base64 "valid_background" preference, or applock_1 when that value
 * is empty.
 */
package today.applock.Activity.PatternLock;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import today.applock.LockView.Lock9View;
import today.applock.R;

import unnamed.PrefsUtil;

public class AppSavePatternLockActivty extends FragmentActivity {
    Lock9View patternView;
    TextView cancelText;
    String backgroundData = null;
    LinearLayout footerLayout;
    RelativeLayout rootLayout;

    /**
     * Decodes with Base64.DEFAULT. Bad Base64 throws, which is caught and gives null, and bytes
     * that are not an image make decodeByteArray return null.
     */
    public static Bitmap decodeBitmap(String encodedImage) {
        Bitmap bitmap = null;
        try {
            byte[] encodeByte = Base64.decode(encodedImage, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
        }
        return bitmap;
    }

    public void initViews() {
        try {
            rootLayout = (RelativeLayout) findViewById(R.id.rootviews);
            // An empty stored background also writes "param_valid_doneimage"="1" before the
            // default drawable is applied.
            if (PrefsUtil.getString(AppSavePatternLockActivty.this, "valid_background").equals("")) {
                PrefsUtil.putString(getApplicationContext(), "param_valid_doneimage", "1");
                rootLayout.setBackgroundResource(R.drawable.applock_1);
            } else {
                // If decoding fails, the BitmapDrawable wraps a null bitmap.
                rootLayout.setBackgroundDrawable(new BitmapDrawable(decodeBitmap(PrefsUtil.getString(getApplicationContext(), "valid_background"))));
            }

            footerLayout = (LinearLayout) findViewById(R.id.footer);
            cancelText = (TextView) findViewById(R.id.cancel);
            cancelText.setText("CANCEL");

            footerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            patternView = (Lock9View) findViewById(R.id.lock_9_view);
            // Every completed stroke goes to confirmation unchecked; request code 1 is not checked
            // on return.
            patternView.setCallBack(new Lock9View.CallBack() {
                @Override
                public void onComplete(String strokeString) {
                    Intent in = new Intent(getApplicationContext(), AppConfirmPatternLock.class);
                    in.putExtra("pin", strokeString);
                    startActivityForResult(in, 1);
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed confirmation keeps this screen, to draw the pattern again.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_pattern_lock_activty);
        initViews();
    }
}
