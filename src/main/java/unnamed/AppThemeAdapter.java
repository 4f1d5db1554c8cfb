/*
 * Fills a list view with themes, one row per theme, each showing a title and an icon fetched from
 * a URL. setThemes swaps in a new list and redraws. getView reuses row views through a holder that
 * is stored in the view's tag. Icons are loaded asynchronously through the shared Universal Image
 * Loader singleton, which is configured once when the adapter is built. Each load callback checks
 * the row's current tag before it sets a bitmap.
 */
package unnamed;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import today.applock.R;

public class AppThemeAdapter extends BaseAdapter
{
    public int pageSize = 15;

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Starts empty, so getCount returns 0 until setThemes is called.
     */
    private ArrayList<AppThemes.AppTheme> themes = new ArrayList<AppThemes.AppTheme>();

    ImageLoader imageLoader;

    public AppThemeAdapter(Activity activity)
    {
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity=activity;

        initImageLoader();
    }
    /**
     * Configures the process-wide ImageLoader singleton for this adapter's use. Any exception
     * raised while building or applying the configuration is printed and swallowed.
     */
    private void initImageLoader()
    {
        try {
            // Bitmaps are cached in memory and decoded as RGB_565, which takes two bytes per pixel
            // instead of the four used by ARGB_8888, so icons take about half the memory.
            DisplayImageOptions options =new DisplayImageOptions.Builder().cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).build();

            // WeakMemoryCache holds bitmaps through weak references, so the garbage collector may
            // reclaim cached icons under memory pressure.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity)
                    .defaultDisplayImageOptions(
                            options
                    )
                    .memoryCache(new WeakMemoryCache()).build();

            // Initialize the loader with configuration.
            imageLoader =  ImageLoader.getInstance();
            imageLoader.init(config);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reassigned after the try, so the field holds the shared loader even when the
        // configuration step threw.
        imageLoader = ImageLoader.getInstance();
    }
    /**
     * Keeps the caller's list as given and notifies the view, which then calls getCount and
     * getView again.
     */
    public void setThemes(ArrayList<AppThemes.AppTheme> themes){
        this.themes = themes;
        notifyDataSetChanged();
    }
    /**
     * An out-of-range position throws IndexOutOfBoundsException from ArrayList.get.
     */
    public AppThemes.AppTheme getTheme(int position){
        return themes.get(position);
    }
    @Override
    public int getCount()
    {
        return themes.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getTheme(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position itself, so ids shift whenever the list changes.
        return position;
    }

    /**
     * Caches the row's two child views, so findViewById runs only when a row is first inflated.
     */
    public class ThemeViewHolder{
        ImageView image;
        TextView name;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ThemeViewHolder holder;
        // A new row is inflated only when the list has no recycled view to offer. Otherwise the
        // holder is read back from the view's tag.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_apptheme, null);
            holder = new ThemeViewHolder();

            holder.image = (ImageView)view.findViewById(R.id.ivAppTheme);
            holder.name = (TextView)view.findViewById(R.id.tvAppName);
            view.setTag(holder);
        }else{
            holder = (ThemeViewHolder)view.getTag();
        }
        try
        {
            // The row is cleared and tagged with its icon, so on a recycled view a slow, earlier
            // load finds another tag and leaves the image alone.
            holder.image.setImageDrawable(null);
            holder.image.setTag(themes.get(i).icon);
            // loadImage is not bound to the ImageView, so the callback sets the bitmap itself.
            // Start, failure and cancel are ignored, which leaves the row blank in those cases.
            imageLoader.loadImage(themes.get(i).icon,new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }
                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // For example, if a row is rebound from icon A to icon B before A finishes
                    // loading, the late callback has s equal to A while the tag is B, so it does
                    // nothing.
                    if (s.equals(holder.image.getTag()))
                        holder.image.setImageBitmap(bitmap);
                }
                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
            holder.name.setText(themes.get(i).title);

        } catch (Exception e) {
            // A failure here is only printed, and the row is still returned, possibly without its
            // image or name.
            e.printStackTrace();
        }
        return view;
    }
}
