/*
 * Lists the attempt records held in HiddenFileStore. Each row shows the image at the record's
 * front path, the label of the app named by its package and its time. loadAttempts reads the
 * records, switches between the list and an empty-state text, and installs a new AttemptAdapter,
 * which sets up the shared image loader and binds rows through ViewHolder. The delete button
 * removes a directory under external storage, calls clearHacks and then reloads the list.
 */
package today.applock.AppLock;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import today.applock.R;

import unnamed.AttemptRecord;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.HiddenFileStore;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class HackAttempt extends Activity {
    ListView listView ;
    ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    TextView emptyText;
    ImageButton deleteButton;
    ImageView closeButton;

    /**
     * The list is not passed to the ArrayAdapter super constructor, so getCount and getView are
     * overridden to read attempts directly. The constructor also re-initialises the activity's
     * image loader and options, so this setup runs again on every loadAttempts.
     */
    public class AttemptAdapter extends ArrayAdapter<AttemptRecord> {
        LayoutInflater inflater;
        List<AttemptRecord> attempts = new ArrayList<>();
        Context context;

        public  AttemptAdapter(Context context,  List<AttemptRecord> attempts){
            super(context, R.layout.list_hack);
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.attempts = attempts;

            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(HackAttempt.this));
            displayOptions = new DisplayImageOptions.Builder().
                    showImageOnLoading(R.drawable.logo_128).showImageOnFail( R.drawable.logo_128).
                    bitmapConfig(Bitmap.Config.RGB_565).
                    cacheInMemory().
                    cacheOnDisk(true).
                    build();
        }

        @Override
        public int getCount(){
            return attempts.size();
        }

        @Override
        public long getItemId(int position){
            // Ids are list positions, so they stay stable only until the list is reloaded.
            return position ;
        }

        /**
         * Recycles rows: a row view is inflated and its three child views cached in a ViewHolder
         * tag only when there is no view to reuse; otherwise the cached holder is read back, which
         * avoids a findViewById call on every bind.
         */
        @Override public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder ;
            if(view == null){
                view = inflater.inflate(R.layout.list_hack, null);
                holder = new ViewHolder();
                holder.frontImage = (ImageView) view.findViewById(R.id.front);
                holder.appName = (TextView) view.findViewById(R.id.app);
                holder.timeText = (TextView) view.findViewById(R.id.time);
                view.setTag(holder);
            }
            else{
                holder =   (ViewHolder) view.getTag();
            }

            final AttemptRecord attempt = attempts.get(position);

            String frontPath = attempt.getFrontPath();
            final String packageName = attempt.getPackageName();
            frontPath.replace("frontPic", "backPic");

            imageLoader.displayImage("file://"+ frontPath,holder.frontImage,displayOptions);

            Calendar cal = Calendar.getInstance();
            // The record's time must be a string of epoch milliseconds; anything non-numeric
            // throws NumberFormatException here. It is formatted in the device time zone with day
            // before month and a 12-hour clock with an AM/PM marker.
            cal.setTimeInMillis(Long.parseLong(attempt.getTime()));
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy hh:mm aa", Locale.US);
            String time = dateFormat.format(cal.getTime());
            holder.timeText.setText(time);
            // If the package is not installed, NameNotFoundException is caught and the label is
            // set to blank, so a recycled row does not keep another app's name.
            try {
                PackageManager packageManager = getApplicationContext().getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName,PackageManager.GET_META_DATA);
                holder.appName.setText(packageManager.getApplicationLabel(applicationInfo));

            } catch (PackageManager.NameNotFoundException exception) {
                exception.printStackTrace();
                holder.appName.setText("");
            }

            return view;
        }

    }
    /**
     * Holds one row's child views and is stored as that row's tag.
     */
    class ViewHolder{
        ImageView frontImage;
        TextView appName, timeText;

        private ViewHolder() {}
    }

    /**
     * Closes the store before touching any views, then shows either the list or the empty text
     * depending on the record count. Because every call sets a new adapter, the list is rebuilt
     * from the start.
     */
    public void loadAttempts(){
        HiddenFileStore dbStore = new HiddenFileStore(HackAttempt.this);
        dbStore.open();
        List<AttemptRecord> attempts = dbStore.getHacks();
        dbStore.close();
        if(attempts.size() > 0){
            listView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
        else{
            listView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
        listView.setAdapter(new AttemptAdapter(this, attempts));

    }

    /**
     * Deletes depth-first, children before their parent, because File.delete fails on a non-empty
     * directory. A path that does not exist is not a directory, and delete simply returns false.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hack);
        listView = (ListView) findViewById(R.id.list);
        emptyText = (TextView) findViewById(R.id.textview);
        deleteButton = (ImageButton) findViewById(R.id.delete);
        closeButton = (ImageView) findViewById(R.id.ivCancel);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The files are deleted before the records are cleared and the list is reloaded, so rows
        // and images go away in the same tap.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File dir = new File(
                        Environment.getExternalStorageDirectory()
                                + "/.PixnArt12"
                                + "/.hackImages/");

                deleteRecursive(dir);
                HiddenFileStore dbStore = new HiddenFileStore(HackAttempt.this);
                dbStore.open();
                dbStore.clearHacks();

                dbStore.close();
                loadAttempts();

            }
        });

        loadAttempts();
    }




}
