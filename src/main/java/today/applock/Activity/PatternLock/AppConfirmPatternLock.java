/*
 * Second step of setting a pattern lock: the first pattern arrives in the "pin" extra, and each
 * drawing finished on the Lock9View is compared with it. A match opens
 * AppChangePasswordDoneActivity with the pattern and type "1". Whatever that screen returns, this
 * one then reports RESULT_OK and closes. A mismatch only shows a toast, so the user may draw
 * again, and tapping the footer closes the screen without a result.
 */
package today.applock.Activity.PatternLock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import today.applock.AppLock.AppChangePasswordDoneActivity;
import today.applock.LockView.Lock9View;
import today.applock.R;

/**
 * Asks for the new pattern a second time. The same pattern goes on to be saved as the lock; another
 * one is refused and may be drawn again.
 */
public class AppConfirmPatternLock extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_pattern_lock_activty);
        final String pin = getIntent().getStringExtra("pin");
        ((TextView) findViewById(R.id.cancel)).setText("CANCEL");
        findViewById(R.id.footer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((Lock9View) findViewById(R.id.lock_9_view)).setCallBack(new Lock9View.CallBack() {
            @Override
            public void onComplete(String pattern) {
                // With no "pin" extra, pin is null and equals returns false, so every drawing is
                // refused.
                if (pattern.equals(pin)) {
                    Intent in = new Intent(getApplicationContext(), AppChangePasswordDoneActivity.class);
                    in.putExtra("pin", pin);
                    in.putExtra("type", "1");
                    startActivityForResult(in, 1);
                } else {
                    Toast.makeText(getApplicationContext(), "The patterns differ: draw it again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_OK);
        finish();
    }
}
