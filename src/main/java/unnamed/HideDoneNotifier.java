/*
 * Checks the "rate_time" timestamp stored through PrefsUtil against today's date. checkRateTime
 * first logs a random value of 1 or 2. If a nonzero timestamp is stored, it builds year-month-day
 * strings for that timestamp and for now, and parses both with a yyyy-MM-dd SimpleDateFormat. It
 * then tests whether the stored day comes before today; any parse exception is caught and dropped.
 */
package unnamed;

import com.google.gson.Gson;

import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class HideDoneNotifier {
    Gson state;
    Context context;

    public HideDoneNotifier(Context context) {
        this.state = new Gson();
        this.context = context;
    }

    public void checkRateTime() {
        Random random = new Random();
        Log.e("random number", "" + (random.nextInt(2) + 1));
        // 0 is PrefsUtil.getLong's default, so this branch runs only when a timestamp was saved.
        if (PrefsUtil.getLong(this.context, "rate_time") != 0) {
            Calendar rateTimeClick = Calendar.getInstance();
            rateTimeClick.setTimeInMillis(PrefsUtil.getLong(this.context, "rate_time"));
            String s_day = "" + rateTimeClick.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is zero-based, and the same field is used for both dates.
            String s_month = "" + rateTimeClick.get(Calendar.MONTH);
            String s_year = "" + rateTimeClick.get(Calendar.YEAR);

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            String day = c.get(Calendar.DAY_OF_MONTH) + "";
            String month = c.get(Calendar.MONTH) + "";
            String year = c.get(Calendar.YEAR) + "";

            try {
                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
                if (myFormat.parse(s_year + "-" + s_month + "-" + s_day).before(myFormat.parse(year + "-" + month + "-" + day))) {

                }
            } catch (Exception e) {
            }
        }
    }
}
