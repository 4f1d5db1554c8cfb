/*
 * Runs the scan-progress screen. It starts ScanningService with the scan type from its own intent,
 * animates a wave view, and receives progress and completion through a static Handler that the
 * service posts to directly. Progress messages show the name of the entry being scanned. The
 * completion message opens either the list of matches or the scan-complete screen, but only while
 * ScanningService.scanActive is still true. Back clears that flag, which ends the service's loop
 * and makes the final result be ignored. The handler is assigned in onCreate before the service is
 * started.
 */
package today.applock.Scanner;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import today.applock.R;
import today.applock.View.WaveView;

import unnamed.BaseActivity2;
import unnamed.WaveAnimator;

public class QuickSacnActivity extends BaseActivity2 {
    /**
     * Shared with ScanningService, which posts to whichever instance assigned this last; it is
     * created in onCreate, so its callbacks run on the main thread.
     */
    public static Handler messageHandler;
    /**
     * True from the first progress message until the completion message.
     */
    public boolean scanning;
    TextView fileNameText;
    WaveAnimator waveAnimator;
    WaveView waveView;

    public QuickSacnActivity() {
        this.scanning = false;
    }

    private void setupWaveView() {
        // The wave view is only shown and animated on API levels above ICE_CREAM_SANDWICH_MR1
        // (15).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            this.waveView = (WaveView) findViewById(R.id.wave);
            this.waveView.setVisibility(View.VISIBLE);
            this.waveView.setBorder(10, getResources().getColor(R.color.transparent1));
            this.waveAnimator = new WaveAnimator(this.waveView);
            // The animation starts 500 ms later, on the view's message queue.
            this.waveView.postDelayed(new Runnable() {
                public void run() {
                    QuickSacnActivity.this.waveAnimator.start();
                }
            }, 500);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the shared flag makes the service's scan loop stop at its next entry, and the
        // completion check below then opens no screen.
        ScanningService.scanActive = false;
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_sacn);
        this.fileNameText = (TextView) findViewById(R.id.name);
        // what == 1: path of the file being scanned, what == 58: scan finished with the found paths
        messageHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                String[] fileNameParts;
                switch (msg.what) {
                    case 1:
                        // Only the last path segment is shown, e.g.
                        // "/storage/emulated/0/Download/a.apk" becomes "a.apk".
                        fileNameParts = msg.obj.toString().split("/");
                        QuickSacnActivity.this.fileNameText.setText(fileNameParts[fileNameParts.length - 1]);
                        QuickSacnActivity.this.scanning = true;
                        break;
                }
                if (msg.what == 58) {
                    QuickSacnActivity.this.scanning = false;
                    QuickSacnActivity.this.waveAnimator.stopAnimation();
                    ArrayList<String> foundFiles = new ArrayList();
                    // The empty list is discarded; the service's own foundFiles list is used as
                    // sent.
                    foundFiles = (ArrayList) msg.obj;
                    // A scan cancelled with back still reports; its result opens nothing.
                    if (foundFiles.size() > 0 && ScanningService.scanActive) {
                        Intent intent = new Intent(QuickSacnActivity.this.getApplicationContext(), RecycleviewActivity.class);
                        intent.putStringArrayListExtra("list", foundFiles);
                        QuickSacnActivity.this.startActivity(intent);
                        QuickSacnActivity.this.finish();
                    } else if (ScanningService.scanActive) {
                        QuickSacnActivity.this.startActivity(new Intent(QuickSacnActivity.this, ScanCompleteActivity.class));
                        QuickSacnActivity.this.finish();
                    }
                }
                return false;
            }
        });
        // The extra selects which scan the service runs; any other value starts no service, though
        // the wave still animates.
        String action = getIntent().getStringExtra("action");
        if (action.equalsIgnoreCase("quickscan")) {
            startService(new Intent(getApplicationContext(), ScanningService.class).putExtra("action", "quickscan"));
        } else if (action.equalsIgnoreCase("fullscan")) {
            startService(new Intent(getApplicationContext(), ScanningService.class).putExtra("action", "fullscan"));
        }
        setupWaveView();
    }
}
