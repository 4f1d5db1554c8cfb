/*
 * Final screen of a lock change: when Done is tapped, it commits the new login type and PIN passed
 * in the launching intent. The "type" extra picks the mode. "0" stores login_type 0 and the PIN.
 * "1" also copies "file_name_temp" into "file_name" and stores login_type 1. The toolbar's up
 * arrow, the back key and Done all return RESULT_OK, but only Done writes any preferences.
 */
package today.applock.AppLock;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import today.applock.R;

import unnamed.BaseActivity2;
import unnamed.HideDoneNotifier;
import unnamed.PrefsUtil;

public class AppChangePasswordDoneActivity extends BaseActivity2 {
    ImageView doneButton;
    Toolbar toolbar;

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow shown here is handled by the navigation listener below, not by the default
        // action bar handling.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //show back button
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Applock");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        HideDoneNotifier doneNotifier = new HideDoneNotifier(AppChangePasswordDoneActivity.this);
        // Called once per screen setup, before the Done button is wired.
        doneNotifier.checkRateTime();
        doneButton = (ImageView) findViewById(R.id.ivDone);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expects a "type" extra from the launching intent. A value other than "0" or "1"
                // stores nothing but still returns RESULT_OK.
                if (getIntent().getStringExtra("type").equals("0")) {
                    PrefsUtil.putInt(getApplicationContext(), "login_type", 0);
                    PrefsUtil.putString(getApplicationContext(), "pin", getIntent().getStringExtra("pin"));

                } else if (getIntent().getStringExtra("type").equals("1")) {

                    // Promotes the staged file name into the active setting only for type "1".
                    PrefsUtil.putString(getApplicationContext(), "file_name", PrefsUtil.getString(getApplicationContext(), "file_name_temp"));
                    PrefsUtil.putInt(getApplicationContext(), "login_type", 1);
                    PrefsUtil.putString(getApplicationContext(), "pin", getIntent().getStringExtra("pin"));
                }
                setResult(RESULT_OK);
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Same result as the toolbar arrow, so the caller cannot tell a back press from an up tap.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        initViews();
    }


}
