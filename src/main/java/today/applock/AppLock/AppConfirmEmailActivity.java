/*
 * Last setup step: the user picks a security question from a spinner and types an answer. An empty
 * answer is refused. On Lollipop and newer, pressing next stores the answer and question text,
 * then saves the PIN from the "Pin" extra, sets "login_type" to 0 and starts StartActivity under
 * request code 1, but only once usage stats access is granted; otherwise a dialog offers the usage
 * access settings. LG devices without "nexus" in the name skip that check. Below Lollipop only the
 * PIN and login type are stored. An OK result from StartActivity, or back, ends this screen with
 * OK.
 */
package today.applock.AppLock;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import today.applock.R;

import unnamed.AppContext;
import android.support.v7.app.AlertDialog;
import unnamed.PrefsUtil;
import unnamed.ScreenHelper;

public class AppConfirmEmailActivity extends Activity {
    EditText answerInput;
    AppContext helper;
    ImageView nextButton;
    Spinner questionSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmemail);
        ScreenHelper.setup(this, ScreenHelper.defaultStyle);
        this.helper = new AppContext(this);
        this.nextButton = (ImageView) findViewById(R.id.ivNext);
        this.questionSpinner = (Spinner) findViewById(R.id.spinner_question);
        this.answerInput = (EditText) findViewById(R.id.etAnswer);
        // The spinner shows the strings of array_question; the selected item's text, not its
        // position, is what gets stored.
        ArrayAdapter<String> questionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.array_question));
        questionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.questionSpinner.setAdapter(questionAdapter);
        this.questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty answer is rejected with a short toast and nothing is stored.
                if (AppConfirmEmailActivity.this.answerInput.getText().toString().equals("")) {
                    Toast.makeText(AppConfirmEmailActivity.this.getApplicationContext(), "Please enter security question answer..", Toast.LENGTH_SHORT).show();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (ScreenHelper.pendingAction.isReady()) {
                        ScreenHelper.pendingAction.run();
                    }
                    // Manufacturer and model are joined with a space and matched
                    // case-insensitively below. For example, "LGE G4" contains "lg" but not
                    // "nexus", so it goes straight to StartActivity.
                    String model = Build.MANUFACTURER + " " + Build.MODEL;
                    Log.e("model no", "" + model);
                    // Answer and question are saved before the permission check, so they remain
                    // stored even when the permission dialog is shown and then declined.
                    PrefsUtil.putString(AppConfirmEmailActivity.this.getApplicationContext(), "security_answer", AppConfirmEmailActivity.this.answerInput.getText().toString());
                    PrefsUtil.putString(AppConfirmEmailActivity.this.getApplicationContext(), "security_question", AppConfirmEmailActivity.this.questionSpinner.getSelectedItem().toString());
                    // LG devices other than Nexus skip the usage access check
                    if (model.toLowerCase().contains("LG".toLowerCase())) {
                        if (!model.toLowerCase().contains("Nexus".toLowerCase())) {
                            // The PIN and login type are written only on paths that go on to
                            // StartActivity; each of them reads the "Pin" extra through
                            // getExtras().
                            PrefsUtil.putString(AppConfirmEmailActivity.this, "pin", AppConfirmEmailActivity.this.getIntent().getExtras().getString("Pin"));
                            PrefsUtil.putInt(AppConfirmEmailActivity.this, "login_type", 0);
                            AppConfirmEmailActivity.this.startActivityForResult(new Intent(AppConfirmEmailActivity.this, StartActivity.class), 1);
                        } else if (AppConfirmEmailActivity.hasUsageStatsPermission(AppConfirmEmailActivity.this.getApplicationContext())) {
                            PrefsUtil.putString(AppConfirmEmailActivity.this, "pin", AppConfirmEmailActivity.this.getIntent().getExtras().getString("Pin"));
                            PrefsUtil.putInt(AppConfirmEmailActivity.this, "login_type", 0);
                            AppConfirmEmailActivity.this.startActivityForResult(new Intent(AppConfirmEmailActivity.this, StartActivity.class), 1);
                        } else {
                            AppConfirmEmailActivity.this.showPermissionDialog();
                        }
                    } else if (AppConfirmEmailActivity.hasUsageStatsPermission(AppConfirmEmailActivity.this.getApplicationContext())) {
                        PrefsUtil.putString(AppConfirmEmailActivity.this, "pin", AppConfirmEmailActivity.this.getIntent().getExtras().getString("Pin"));
                        PrefsUtil.putInt(AppConfirmEmailActivity.this, "login_type", 0);
                        AppConfirmEmailActivity.this.startActivityForResult(new Intent(AppConfirmEmailActivity.this, StartActivity.class), 1);
                    } else {
                        AppConfirmEmailActivity.this.showPermissionDialog();
                    }
                } else {
                    PrefsUtil.putString(AppConfirmEmailActivity.this, "pin", AppConfirmEmailActivity.this.getIntent().getExtras().getString("Pin"));
                    PrefsUtil.putInt(AppConfirmEmailActivity.this, "login_type", 0);
                    AppConfirmEmailActivity.this.startActivityForResult(new Intent(AppConfirmEmailActivity.this, StartActivity.class), 1);
                }
            }
        });
    }

    /**
     * Asks AppOpsManager about the usage stats op for this app's uid and package. Only mode 0
     * (allowed) counts as granted; any other mode returns false.
     */
    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), context.getPackageName()) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 124 is handled here with no further action in either branch; every other
        // code is passed to the superclass.
        switch (requestCode) {
            case 124:
                if (grantResults.length != 1 || grantResults[0] != 0) {
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    /**
     * RESULT_OK from StartActivity under request 1 finishes this screen with OK, so the PIN
     * confirm screen finishes too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Builds a dialog from lout_permission. The turn-on image opens the system usage access
     * settings and dismisses the dialog, while decline only dismisses it. The flow does not resume
     * on its own: the user must press next again to pass the check.
     */
    public void showPermissionDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.lout_permission, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        TextView tvDecline = (TextView) view.findViewById(R.id.tvcancel);
        ((ImageView) view.findViewById(R.id.ivTurnOn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfirmEmailActivity.this.startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
                dialog.dismiss();
            }
        });
        tvDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Back returns OK, so AppConfirmActivity, which started this screen under request 1, finishes
     * as well.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
