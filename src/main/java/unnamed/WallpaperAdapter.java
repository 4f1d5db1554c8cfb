/*
 * Binds bundled wallpapers to a RecyclerView grid and applies the one the user confirms.
 * bindHolder draws each tile and marks the tile whose name matches the saved wallpaper name. A tap
 * opens a Yes/No dialog. Yes runs ApplyWallpaperTask, which shows a progress dialog, writes the
 * name and bitmap to preferences off the UI thread, then dismisses the dialog and redraws every
 * row so the marker moves.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import today.applock.R;

public class WallpaperAdapter extends RecyclerView.Adapter {
    private ArrayList<WallpaperItem> items = new ArrayList<WallpaperItem>();
    private Context context;
    /**
     * Shared by every task the adapter starts, so it refers to the dialog of the most recently
     * started task.
     */
    ProgressDialog progressDialog = null;
    public WallpaperAdapter(Activity context, ArrayList<WallpaperItem> items){
        this.items = items;
        this.context = context;
    }

    /**
     * Runs onPreExecute on the UI thread, doInBackground on a worker thread and onPostExecute back
     * on the UI thread. position is fixed when the task is constructed.
     */
    public class ApplyWallpaperTask extends AsyncTask<Void,Void,Void> {

        int position;
        public ApplyWallpaperTask(int position){
            this.position = position;
        }
        @Override
        protected Void doInBackground(Void... voids) {
            // The name stored here is the value bindHolder compares against to show the done
            // marker.
            PrefsUtil.putString(context, "wallpapaer_name", items.get(position).name); // 벽지 설정
            // The drawable must be a BitmapDrawable for this cast. The same bitmap is saved under
            // both the digit and the pattern background keys.
            PrefsUtil.putBitmap(context, "digit_bg", ((BitmapDrawable) items.get(position).getDrawable()).getBitmap());
            PrefsUtil.putBitmap(context, "pattern_bg", ((BitmapDrawable)items.get(position).getDrawable()).getBitmap());
            // The position is saved as "img" only when the stored theme_type is not this app's own
            // package name.
            if(!PrefsUtil.getStringOrPackage(context, "theme_type").equals(context.getPackageName())){
                PrefsUtil.putStringValue(context, "img", "" + position);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void error) {
            super.onPostExecute(error);
            try{
                // Exceptions from dismissing, such as a dialog that was never created, are ignored
                // so the rows are still refreshed.
                if(progressDialog.isShowing() == true){
                    progressDialog.dismiss();
                }

            }catch(Exception e){
            }
            // Redraws every tile, so the done marker moves from the old wallpaper to the new one.
            notifyDataSetChanged();
            new HideDoneNotifier(context).checkRateTime();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Created and shown on the UI thread before the background work starts. A failure
                // to show it is ignored.
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Please wait.. It will take sometime to Applying a New Wallpaper");
                progressDialog.show();
            } catch (Exception e) {
            }
        }
    }

    public void bindHolder(final WallpaperHolder holder, final int position) {
        // Shows the done layout only on the tile whose name equals the saved wallpaper name. Every
        // other tile hides it, so a recycled holder never keeps a stale marker.
        if (items.get(position).name.equals(PrefsUtil.getStringOrResourceName(context, "wallpapaer_name")))
            holder.doneLayout.setVisibility(View.VISIBLE);
        else
            holder.doneLayout.setVisibility(View.GONE);
        holder.wallpaperImage.setImageDrawable(items.get(position).getDrawable());
        // position is captured when the tile is bound, and it is the one applied if the user
        // confirms.
        holder.wallpaperImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setMessage("Are you sure!! Do you want to set this wallpaper as a background??");
                dialog.setCancelable(true);
                dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new ApplyWallpaperTask(position).execute();
                    }
                });
                dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                dialog.create().show();
            }
        });
    }

    /**
     * The layout is inflated with the parent passed and attachToRoot false, so it gets the grid's
     * layout params while RecyclerView attaches it.
     */
    public WallpaperHolder createHolder(ViewGroup parent, int viewType) {
        return new WallpaperHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_newwallpaper, parent, false));
    }

    public static class WallpaperHolder extends RecyclerView.ViewHolder{
        ImageView wallpaperImage, doneImage;
        RelativeLayout doneLayout;
        public WallpaperHolder(View itemView) {
            super(itemView);
            wallpaperImage = (ImageView)itemView.findViewById(R.id.ivWallpaper);
            doneImage = (ImageView)itemView.findViewById(R.id.ivDone);
            doneLayout = (RelativeLayout)itemView.findViewById(R.id.layDone);
        }
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates WallpaperHolder instances, so this cast matches every
        // holder the adapter receives.
        bindHolder((WallpaperHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
