/*
 * Main screen after setup or unlock. It sets up a Toolbar with a drawer toggle and fills the
 * drawer list from the drawer_items string array. A tap on an entry is matched by its text and
 * either replaces the fragment in content_frame or starts another activity, some with extras that
 * pick their mode. WallpaperPage is one of those fragments: a tabbed pager of two wallpaper pages.
 */
package today.applock.AppLock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import today.applock.Activity.GestureLock.AppSaveGesturePatternLock;
import today.applock.Activity.PatternLock.AppSavePatternLockActivty;
import today.applock.Cleaner.activity.CleanerActivity;
import today.applock.R;
import today.applock.RAMCleaner.RunningApplicationDetail;
import today.applock.Scanner.QuickSacnActivity;
import unnamed.AppListFragment;
import unnamed.BaseActivity2;
import unnamed.LockScreenFragment;
import unnamed.PinLockFragment;
import unnamed.SystemInfoFragment;
import unnamed.ThemeFragment;
import unnamed.UninstallAppListFragment;
import unnamed.WallpaperPagerAdapter;

/**
 * The main screen after setup or unlock: a Toolbar, and a drawer that lists the app's parts and
 * shows each in the content frame or opens its screen. It reports RESULT_OK when it closes, so
 * the setup and unlock screens behind it close too.
 */
public class StartActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {
    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Set at once, so the result is RESULT_OK however this activity later finishes.
        setResult(RESULT_OK);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Ties the drawer to the Toolbar's navigation button; the two strings serve as the open
        // and close descriptions.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        // Matches the button's icon to the drawer's current open or closed state.
        toggle.syncState();
        ListView drawerList = (ListView) findViewById(R.id.drawer_list);
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.drawer_items)));
        drawerList.setOnItemClickListener(this);
        // On re-creation the fragment manager restores the shown fragment itself, so
        // AppListFragment is added only on the first creation.
        if (savedInstanceState == null) {
            showFragment(new AppListFragment());
        }
    }

    void showFragment(Fragment fragment) {
        // Replaces whatever content_frame holds. Nothing goes on the back stack, so Back leaves
        // the activity instead of returning to the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The drawer closes for every choice, including the ones that start another activity.
        drawerLayout.closeDrawers();
        // Looks up the tapped position in the same array the list shows, so an entry acts only if
        // its text matches a case exactly; any other text is ignored.
        switch (getResources().getStringArray(R.array.drawer_items)[position]) {
            case "Applock":
                showFragment(new AppListFragment());
                break;
            case "Change PIN":
                startActivity(new Intent(this, AppFirstActivity.class).putExtra("from_main", true));
                break;
            case "Intruders":
                startActivity(new Intent(this, HackAttempt.class));
                break;
            case "Photos":
                showFragment(new PinLockFragment());
                break;
            case "Videos":
                showFragment(new ThemeFragment());
                break;
            case "Clean cache":
                startActivity(new Intent(this, CleanerActivity.class));
                break;
            case "Quick scan":
                // One activity serves both scans, and the "action" extra, "quickscan" or
                // "fullscan", selects which.
                startActivity(new Intent(this, QuickSacnActivity.class).putExtra("action", "quickscan"));
                break;
            case "Full scan":
                startActivity(new Intent(this, QuickSacnActivity.class).putExtra("action", "fullscan"));
                break;
            case "Memory boost":
                startActivity(new Intent(this, RunningApplicationDetail.class));
                break;
            case "Uninstall apps":
                showFragment(UninstallAppListFragment.newInstance(0));
                break;
            case "System info":
                showFragment(SystemInfoFragment.newInstance(0));
                break;
            case "Settings":
                showFragment(new LockScreenFragment());
                break;
            case "Wallpaper":
                showFragment(new WallpaperPage());
                break;
            case "Set pattern":
                startActivity(new Intent(this, AppSavePatternLockActivty.class));
                break;
            case "Set gesture":
                startActivity(new Intent(this, AppSaveGesturePatternLock.class));
                break;
        }
    }

    /** The wallpaper page: tabs over the bundled and the network wallpapers. */
    public static class WallpaperPage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View page = inflater.inflate(R.layout.wallpaper_page, container, false);
            ViewPager pager = (ViewPager) page.findViewById(R.id.wallpaper_pager);
            // Uses the child fragment manager because the pages are fragments nested in this one:
            // two titles, "Default" and "Online", with a page count of 2.
            pager.setAdapter(new WallpaperPagerAdapter(getChildFragmentManager(), new CharSequence[]{"Default", "Online"}, 2));
            ((SlidingTabLayout) page.findViewById(R.id.tabs)).setViewPager(pager);
            return page;
        }
    }
}
