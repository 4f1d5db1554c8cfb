/*
 * Lists the matched paths passed in the "list" extra, shows how many there are, and lets the user
 * delete them all in one tap. initViews reads the list and wires up the toolbar and clear button.
 * setupRecyclerView then hands the same list to ThreatAdapter, so it must run after initViews.
 * Deleting walks each path, recursing into directories, and then closes the screen.
 */
package today.applock.Scanner;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import today.applock.R;

import unnamed.BaseActivity2;
import unnamed.ThreatAdapter;
import unnamed.DividerDecoration;

public class RecycleviewActivity extends BaseActivity2 {
    ThreatAdapter adapter;
    Button clearButton;
    TextView totalVirusText;
    Toolbar toolbar;
    ArrayList<String> threatPaths;
    /**
     * Deletes the children depth-first, then f itself; only the result of deleting f is returned,
     * and failures on children are ignored. An existing plain file makes listFiles return null, so
     * it returns true without deleting it; a missing f returns the result of f.delete().
     */
    public  static boolean deleteRecursively(File f) {
        if (f.exists()) {
            File[] files = f.listFiles();
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteRecursively(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return f.delete();
    }

    private void initViews() {
        threatPaths = getIntent().getStringArrayListExtra("list");
        this.totalVirusText = (TextView) findViewById(R.id.totalviruse);
        TextView textView = this.totalVirusText;
        // The count is turned into text by concatenation, e.g. 3 paths gives "3".
        StringBuilder append = new StringBuilder().append("");
        ArrayList<String> threatPaths = this.threatPaths;
        textView.setText(append.append(threatPaths.size()).toString());
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Threats Detected");
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // RESULT_OK is set only on this path; the clear button finishes without setting a
                // result.
                RecycleviewActivity.this.setResult(RESULT_OK);
                RecycleviewActivity.this.finish();
            }
        });
        this.clearButton = (Button) findViewById(R.id.ivClear);
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Files are deleted on the UI thread before the screen closes.
                RecycleviewActivity.this.deleteFiles(RecycleviewActivity.this.threatPaths);
                RecycleviewActivity.this.finish();
            }
        });
    }


    /**
     * Paths that no longer exist are skipped silently; every existing path is logged whether or
     * not its deletion worked.
     */
    public void deleteFiles(ArrayList<String> threatpaths) {
        for (int i = 0; i < threatpaths.size(); i++) {
            File fil = new File(threatpaths.get(i));
            if (fil.exists()) {
                if (fil.isDirectory()) {
                    deleteRecursively(fil);
                } else {
                    fil.delete();
                }
                Log.e("=Deleted FileName==>", "" + fil.getAbsolutePath());
            }
        }
    }

    public void setupRecyclerView() {
        RecyclerView recycleview = (RecyclerView) findViewById(R.id.recycleview);
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new ThreatAdapter(getApplicationContext(), this.threatPaths);
        recycleview.addItemDecoration(new DividerDecoration(RecycleviewActivity.this));
        recycleview.setAdapter(this.adapter);
        recycleview.setItemAnimator(new DefaultItemAnimator());
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycleview_activity);
        // Any exception from initViews is dropped, so setupRecyclerView still runs with whatever
        // threatPaths holds.
        try {
            initViews();
        } catch (Exception e) {

        }
        setupRecyclerView();
    }
}
