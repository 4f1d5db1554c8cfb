/*
 * Shows a completion screen, which QuickSacnActivity opens when a scan finds no matches. The
 * toolbar's navigation button sets RESULT_OK and closes the screen. The done area closes it
 * without setting a result.
 */
package today.applock.Scanner;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Random;

import today.applock.R;

import unnamed.BaseActivity2;

public class ScanCompleteActivity extends BaseActivity2 {
    RelativeLayout doneLayout;
    Toolbar toolbar;

    private void initViews() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Threats Detected");
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ScanCompleteActivity.this.setResult(RESULT_OK);
                ScanCompleteActivity.this.finish();
            }
        });
        // The done area only finishes, leaving the default result.
        this.doneLayout = (RelativeLayout) findViewById(R.id.rel_ivDone);
        this.doneLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ScanCompleteActivity.this.finish();
            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_successfully);
        // The log suffix comes from nextInt(2), so it is 0 or 1.
        Log.e("newactvitiy", "newactivity" + new Random().nextInt(2));
        initViews();
    }
}
