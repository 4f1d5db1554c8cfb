/*
 * Scans external storage on the IntentService worker thread for entries whose name appears in one
 * asset list or whose extension appears in another. onHandleIntent parses both JSON lists with
 * Gson and picks a quick scan (direct children only) or a full recursive scan from the "action"
 * extra. Each scanned entry posts a what == 1 message with its path to
 * QuickSacnActivity.messageHandler, and the end posts what == 58 with the match list. The static
 * scanActive flag is shared with the activity, and the loops check it before each entry so back
 * can stop a scan. Intents are handled one at a time, so the per-entry sleeps slow only the worker
 * thread.
 */
package today.applock.Scanner;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ScanningService extends IntentService {
    /**
     * Set true when each scan starts and false by back in QuickSacnActivity.
     */
    public static boolean scanActive = true;
    public ArrayList<String> foundFiles;
    public ArrayList<String> virusExtensions;
    public ArrayList<String> virusNames;
    Gson jsonParser;
    /**
     * Gson type token for ArrayList<String>, used to parse both asset lists.
     */
    Type listType;

    public ScanningService() {
        super("ScanningService");
    }

    public ScanningService(String name) {
        super(name);
    }

    /**
     * Returns the text after the last dot, compared as-is against the list: "a.tar.gz" gives "gz",
     * "file." gives "", and a name with no dot gives the whole name because lastIndexOf returns
     * -1.
     */
    public static String getExtension(String filename) {
        return filename.substring(filename.lastIndexOf(".") + 1, filename.length());
    }

    /**
     * Checks only the direct children of path and does not recurse; directories are matched by
     * name and extension like files and are reported as progress too. Every path returns false.
     */
    private boolean scanDirectoryQuick(File path) {
        Log.d("TAG", "Directory: " + path.getAbsolutePath() + "\n");
        File[] lstFiles = path.listFiles();
        // listFiles returns null for an unreadable directory or a non-directory; nothing is
        // scanned, and the caller still sends completion.
        if (lstFiles == null) {
            return false;
        }
        for (File file : lstFiles) {
            if (!scanActive) {
                stopSelf();
                return false;
            }
            try {
                // 100 ms per entry, so a folder of 50 entries takes at least 5 seconds.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (file != null) {
                Log.e("===>Directory==>", "" + file.getName());
                if (this.virusNames.contains(file.getName())) {
                    // Both branches add a path only if it is not already present, so an entry
                    // matching by both name and extension is listed once.
                    if (this.foundFiles.size() <= 0) {
                        this.foundFiles.add(file.getAbsolutePath());
                    } else if (!this.foundFiles.contains(file.getAbsolutePath())) {
                        this.foundFiles.add(file.getAbsolutePath());
                    }
                }
                if (this.virusExtensions.contains(getExtension(file.getName()))) {
                    Log.e("==>ExtensionMatch=>", "Filename->" + file.getName() + "+Extension=>" + getExtension(file.getName()));
                    if (this.foundFiles.size() <= 0) {
                        this.foundFiles.add(file.getAbsolutePath());
                    } else if (!this.foundFiles.contains(file.getAbsolutePath())) {
                        this.foundFiles.add(file.getAbsolutePath());
                    }
                }
                Message scanmessage = new Message();
                scanmessage.what = 1;
                scanmessage.obj = file.getAbsolutePath();
                // Sent from the worker thread; the handler runs the callback on the main thread.
                QuickSacnActivity.messageHandler.sendMessage(scanmessage);
            }
        }
        return false;
    }

/**
 * Joins all lines with no separator, so a JSON list split across lines still parses: a line
 * holding ["a", followed by a line holding "b"] gives ["a","b"]. On any failure it returns
 * whatever text was read so far, which may be empty.
 */
public String readAssetText(String filePath, Context ctx) {
        BufferedReader br = null;
        StringBuilder text = new StringBuilder();
        InputStreamReader inputstreamreader = null;
        InputStream inputstream = null;
        try {
            inputstream = ctx.getResources().getAssets().open(filePath, 0);
            inputstreamreader = new InputStreamReader(inputstream);
            br = new BufferedReader(inputstreamreader);
            try {
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    text.append(line);
                }
            } catch (Exception e2) {
                e2.getMessage();
            }
            try {
                inputstreamreader.close();
            } catch (Exception e3) {
                e3.getMessage();
            }
            // The stream is closed before the reader wrapping it, and an exception here falls
            // through to the outer catch.
            inputstream.close();
            br.close();
        } catch (Exception e) {
            e.getMessage();
            if (inputstreamreader != null) {
                try {
                    inputstreamreader.close();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }
        }
        return text.toString();
    }

    /**
     * Depth-first over the whole tree under path. Only plain files are matched and reported, but
     * every entry, directories included, costs a 50 ms sleep. The recursive call's result is
     * ignored; once scanActive is false, the inner call stops and each outer loop stops at its
     * next entry.
     */
    public boolean scanDirectory(File path) {
        Log.d("TAG", "Directory: " + path.getAbsolutePath() + "\n");
        File[] lstFiles = path.listFiles();
        if (lstFiles == null) {
            return false;
        }
        for (File file : lstFiles) {
            if (!scanActive) {
                stopSelf();
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (file != null) {
                if (file.isDirectory()) {
                    scanDirectory(file);
                } else {
                    if (this.virusNames.contains(file.getName())) {
                        if (this.foundFiles.size() <= 0) {
                            this.foundFiles.add(file.getAbsolutePath());
                        } else if (!this.foundFiles.contains(file.getAbsolutePath())) {
                            this.foundFiles.add(file.getAbsolutePath());
                        }
                    }
                    if (this.virusExtensions.contains(getExtension(file.getName()))) {
                        Log.e("==>ExtensionMatch=>", "Filename->" + file.getName() + "+Extension=>" + getExtension(file.getName()));
                        if (this.foundFiles.size() <= 0) {
                            this.foundFiles.add(file.getAbsolutePath());
                        } else if (!this.foundFiles.contains(file.getAbsolutePath())) {
                            this.foundFiles.add(file.getAbsolutePath());
                        }
                    }
                    Message scanmessage = new Message();
                    scanmessage.what = 1;
                    scanmessage.obj = file.getAbsolutePath();
                    QuickSacnActivity.messageHandler.sendMessage(scanmessage);
                }
            }
        }
        return false;
    }

    /**
     * Starts with empty lists so the fields are non-null before the first intent is handled.
     */
    public void onCreate() {
        super.onCreate();
        this.jsonParser = new Gson();
        this.listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        this.virusNames = new ArrayList();
        this.virusExtensions = new ArrayList();
        this.foundFiles = new ArrayList();
    }

    protected void onHandleIntent(Intent intent) {
        String filedata1 = readAssetText("virusenamelist.txt", getApplicationContext());
        String filedata2 = readAssetText("viruseextensionlist.txt", getApplicationContext());
        this.virusNames = (ArrayList) this.jsonParser.fromJson(filedata1, this.listType);
        this.virusExtensions = (ArrayList) this.jsonParser.fromJson(filedata2, this.listType);
        // A missing action defaults to a quick scan; an unknown action scans nothing but still
        // reports completion with an empty list.
        String action = intent.getStringExtra("action");
        if (action == null) {
            action = "quickscan";
        }
        // A fresh list for each intent.
        this.foundFiles = new ArrayList();
        boolean isServiceStoppedPrematurly = false;
        if (action.equalsIgnoreCase("quickscan")) {
            scanActive = true;
            isServiceStoppedPrematurly = scanDirectoryQuick(Environment.getExternalStorageDirectory());
        } else if (action.equalsIgnoreCase("fullscan")) {
            scanActive = true;
            isServiceStoppedPrematurly = scanDirectory(Environment.getExternalStorageDirectory());
        }
        // Both scan methods always return false, so completion is always sent, even after
        // cancellation; the activity ignores the result once scanActive is false.
        if (!isServiceStoppedPrematurly) {
            Message scancompletedmessage = new Message();
            scancompletedmessage.what = 58;
            // Each scan sends its own list, so matches from earlier scans are not reported again.
            scancompletedmessage.obj = this.foundFiles;
            QuickSacnActivity.messageHandler.sendMessage(scancompletedmessage);
        }
    }
}
