/*
 * Supplies the two wallpaper tabs to a ViewPager. The page count and titles come from the caller.
 * FragmentStatePagerAdapter may destroy and recreate page fragments, saving their state as pages
 * scroll away.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class WallpaperPagerAdapter extends FragmentStatePagerAdapter {
    CharSequence [] titles;
    int pageCount;

    public WallpaperPagerAdapter(FragmentManager fm, CharSequence [] titles, int pageCount) {
        super(fm);
        this.titles = titles;
        this.pageCount = pageCount;
    }
    @Override
    public int getCount(){
        return pageCount;
    }
    @Override
    public Fragment getItem(int i) {
        // Position 0 creates the bundled-wallpaper page, position 1 the online page, and any other
        // position returns null.
        if ( i == 0){
            return new DefaultWallpaperFragment ();
        }else
        if (i == 1){
            return new NetworkWallpaperFragment();
        }
        return null;
    }
    @Override
    public CharSequence getPageTitle(int position) {

        // The titles array must have an entry for every position below pageCount.
        return titles[position];
    }
}
