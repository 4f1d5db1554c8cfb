/*
 * Lets the user pick a security question from a spinner and save it with a typed answer. onCreate
 * sets the layout and then calls initViews, which binds the views, preselects the stored question
 * and wires the two buttons. Done refuses an empty answer, otherwise stores the answer and
 * question under "security_answer" and "security_question", runs checkRateTime and closes the
 * screen. Back closes without storing anything.
 */
package today.applock.AppLock;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import today.applock.R;

import unnamed.AppContext;
import unnamed.BaseActivity2;
import unnamed.PrefsUtil;

public class AppChangeEmailActivity extends BaseActivity2 {
    ImageView backButton, doneButton;
    EditText answerField;
    Spinner questionSpinner;
    AppContext appHelper;

    public void initViews() {
        appHelper = new AppContext(this);
        doneButton = (ImageView) findViewById(R.id.ivDone);
        backButton = (ImageView) findViewById(R.id.imgBack);
        questionSpinner = (Spinner) findViewById(R.id.spinner_question);
        answerField = (EditText) findViewById(R.id.etAnswer);
        // The spinner entries come from the array_question string array, and the value saved on
        // Done is the selected entry's text, so a saved question always matches one of these
        // entries.
        ArrayAdapter<CharSequence> questionAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.array_question));
        questionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionSpinner.setAdapter(questionAdapter);
        // getPosition looks up the saved question text in this adapter to restore the earlier
        // choice when the screen opens.
        questionSpinner.setSelection(((ArrayAdapter) questionSpinner.getAdapter()).getPosition(PrefsUtil.getString(getApplicationContext(), "security_question")));
        // Both callbacks are empty; the selection is read only when Done is tapped.
        questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like AppConfirmEmailActivity, an empty answer is refused and nothing is stored.
                if (answerField.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter security question answer..", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The answer is stored exactly as typed, with no trimming, so an answer of only
                // spaces passes the empty check above.
                PrefsUtil.putString(getApplicationContext(), "security_answer", answerField.getText().toString());
                PrefsUtil.putString(getApplicationContext(), "security_question", questionSpinner.getSelectedItem().toString());
                // Runs after both values are stored and before finish.
                checkRateTime();
                finish();
            }
        });
    }

    /**
     * Draws a number that is 1 or 2, since nextInt(2) yields 0 or 1, and logs it. It then turns
     * the stored rate_time and the current time into day, month and year strings and parses both
     * as dates.
     */
    public void checkRateTime() {
        Random random = new Random();
        int rand = random.nextInt(2) + 1;

        Log.e("random number", "" + rand);

        // A stored rate_time of 0 skips the date work entirely.
        if (PrefsUtil.getLong(getApplicationContext(), "rate_time") != 0) {
            Calendar installed = Calendar.getInstance();
            installed.setTimeInMillis(PrefsUtil.getLong(getApplicationContext(), "rate_time"));

            int pastDate = installed.get(Calendar.DATE);
            int pastMonth = installed.get(Calendar.MONTH);
            int pastYear = installed.get(Calendar.YEAR);

            String pastDT = String.valueOf(pastDate);
            String pastM = String.valueOf(pastMonth);
            String pastY = String.valueOf(pastYear);

            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(System.currentTimeMillis());

            int dateNow = now.get(Calendar.DATE);
            int monthNow = now.get(Calendar.MONTH);
            int yearNow = now.get(Calendar.YEAR);

            String nowDT = String.valueOf(dateNow);
            String nowM = String.valueOf(monthNow);
            String nowY = String.valueOf(yearNow);

            // Parse errors are swallowed, so this method never throws back into the Done handler.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date rateDate = sdf.parse(pastY + "-" + pastM + "-" + pastDT);
                Date nowDate = sdf.parse(nowY + "-" + nowM + "-" + nowDT);
                rateDate.before(nowDate);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there reads from it.
        setContentView(R.layout.fragment_changeemail);
        initViews();
    }
}
