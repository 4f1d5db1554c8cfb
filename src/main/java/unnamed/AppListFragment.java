/*
 * Shows the installed launchable apps in a list and lets the user tap one to lock or unlock it. On
 * the first view, if AppDatabase holds no apps, LoadAppsTask scans launcher activities in the
 * background, stores each new app and fills the adapter; later views rebuild the list from the
 * stored rows through loadAppList. Each tap keeps three stores in step: the getapppackage table of
 * AppDatabaseHelper, the lock flag in AppDatabase and LockManager. In each row, thumbUrl carries
 * the package name and downloaded carries the locked state, and saveBanner records theme packages
 * as a JSON list in JsonPrefs.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import today.applock.R;

public class AppListFragment extends Fragment {

	View rootView;
	AppListAdapter adapter;
	ListView listView;
	AppDatabase database;
	/**
	 * Rows backing the adapter, replaced whole by loadAppList and LoadAppsTask; onItemClick
	 * indexes it by list position, so its order must match the adapter's.
	 */
	ArrayList<ThemeConfig> apps;
	ProgressBar progressBar;
	Gson gson = new Gson();
	/**
	 * Theme list last read or written by saveBanner.
	 */
	ArrayList<ThemeData> banners;
	LockManager lockManager;

	/**
	 * Looks up a drawable by name in another package's resources. It returns null when the name
	 * resolves to id 0 or the package is not installed. saveBanner only uses it to test whether a
	 * "banner" drawable exists.
	 */
	public Bitmap loadIcon(String pkg, String str_name) {

		Bitmap iconBitmap = null;

		try {
			Resources resources = getActivity().getPackageManager()
					.getResourcesForApplication(pkg);

			int iconId = resources.getIdentifier(str_name, "drawable", pkg);
			if (iconId == 0) {
				iconBitmap = null;
			} else {
				Log.d("tag", "resID = " + iconId);
				iconBitmap = ((BitmapDrawable) resources.getDrawable(iconId))
						.getBitmap();

				Log.d("tag", "resID = " + iconId);

			}
		}

		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return iconBitmap;
		}
		return iconBitmap;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_list_apps, container,
				false);
		lockManager = new LockManager();

		setupViews();

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Wires the list before any data loads, so either load path can hand rows straight to the
	 * adapter.
	 */
	public void setupViews() {
		((BaseActivity2) getActivity()).getSupportActionBar().setTitle("Applock");
		database = new AppDatabase(getActivity());
		apps = new ArrayList<ThemeConfig>();
		adapter = new AppListAdapter(getActivity());
		listView = (ListView) rootView.findViewById(R.id.list_apps);

		final View headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_listheader, null);
		final TextView tvNotnow = (TextView) headerView
				.findViewById(R.id.tvNotnow);
		TextView tvRate = (TextView) headerView.findViewById(R.id.tvRate);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressLarge);
		
		
		listView.setOnItemClickListener(onItemClickListener);
		listView.setAdapter(adapter);

		// Only the row count is needed here. Zero rows means nothing has been stored yet, so the
		// full scan runs with the progress bar; otherwise the bar is hidden and the stored rows
		// are read.
		database.open();
		Cursor stored = database.getAllApps();
		int storedCount = stored.getCount();
		stored.close();
		if (storedCount == 0)
			new LoadAppsTask().execute(new String[0]);

		else {
			progressBar.setVisibility(View.GONE);
			 loadAppList();
		}

		// Records is_not_now and resets pendingCount to 0, so onItemClick stops shifting positions
		// once the header is gone, then reloads the list.
		tvNotnow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Slide the header out to the left

				TranslateAnimation tanim = new TranslateAnimation(0,
						-1000, 0, 0);
				tanim.setDuration(1000);

				headerView.startAnimation(tanim);
				PrefsUtil.putString(getActivity(), "is_not_now",
						"1");
				AppKeys.pendingCount = 0;
				listView.removeHeaderView(headerView);
				loadAppList();


			}
		});

		// Same header removal as above, but records is_first, then opens a view intent for the
		// store details page of the package saved under app_name.
		tvRate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PrefsUtil.putString(getActivity(), "is_first",
						"1");
				AppKeys.pendingCount = 0;
				listView.removeHeaderView(headerView);
				loadAppList();

				String urlStr = "market://details?id="
						+ PrefsUtil.getStringOrPackage(getActivity(), "app_name");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(urlStr));
				startActivity(intent);

			}
		});

	}

	/**
	 * On the first call (empty theme preference) it builds a new list: a default entry with id "0"
	 * for this app, plus an entry with id "1" for pack if pack has a banner drawable. On later
	 * calls it parses the stored list. An entry that indexOf finds is replaced in place by a copy
	 * marked downloaded, so its position is kept. Otherwise a new id "1" entry is appended, again
	 * only if the banner drawable exists. The list is written back in every case.
	 */
	public void saveBanner(String pack, String bannerName) {

		ThemeData banner = new ThemeData();
		Type listType = new TypeToken<List<ThemeData>>() {
		}.getType();

		if (JsonPrefs.getTheme(getActivity()).equals("")) {

			banners = new ArrayList<>();

			ThemeData bannerDefault = new ThemeData();

			bannerDefault.setPackageName(getActivity().getPackageName());
			bannerDefault.setThemeId("0");
			bannerDefault.setBannerName("default");
			bannerDefault.setBannerImg(getString(android.R.string.cancel));
			bannerDefault.setDownloaded(true);

			banners.add(bannerDefault);

			ThemeData banner1 = new ThemeData();

			banner1.setDownloaded(true);
			banner1.setBannerImg("banner");
			banner1.setBannerName(bannerName);
			banner1.setThemeId("1");
			banner1.setPackageName(pack);

			Log.e("data added", "true");

			if (loadIcon(pack, "banner") != null)
				banners.add(banner1);

			JsonPrefs.setTheme(getActivity(), gson.toJson(banners));

		} else {
			banners = (ArrayList<ThemeData>) gson.fromJson(
					JsonPrefs.getTheme(getActivity()), listType);

			// check if exist

			banner.setPackageName(pack);

			// indexOf compares through ThemeData.equals against a probe that carries only the
			// package name.
			if (banners.indexOf(banner) != -1) {

				int index = banners.indexOf(banner);

				ThemeData banner1 = new ThemeData();

				banner1.setDownloaded(true);
				banner1.setBannerImg(banners.get(index).getBannerImg());
				banner1.setBannerName(banners.get(index).getBannerName());
				banner1.setPackageName(banners.get(index).getPackageName());
				banner1.setThemeId(banners.get(index).getThemeId());
				banners.remove(index);
				banners.add(index, banner1);

			} else {
				ThemeData themeConfig1 = new ThemeData();

				themeConfig1.setDownloaded(true);
				themeConfig1.setBannerImg("banner");
				themeConfig1.setBannerName(bannerName);
				themeConfig1.setThemeId("1");
				themeConfig1.setPackageName(pack);

				Log.e("data added", "true");

				if (loadIcon(pack, "banner") != null)

					banners.add(themeConfig1);
			}

			JsonPrefs.setTheme(getActivity(), gson.toJson(banners));
		}
	}

	// Toggles the lock state of the tapped app
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Counts every tap, including taps on the header.
			incrementClickCount();

			// When pendingCount is 1, a header sits at position 0. Tapping the header does
			// nothing, and other positions shift down by one: a tap at position 3 reads apps index
			// 2.
			if (AppKeys.pendingCount == 1) {
				if (position == 0)
					return;
				position--;
			}

			Log.e("launcher", "" + apps.get(position).getThumbUrl());

			// The lock sound plays only while the param_valid_sound setting is 0.
			if (PrefsUtil.getInt(getActivity(),
					"param_valid_sound") == 0) {
				SoundPlayer.play(getActivity(), R.raw.lock_sound);
			}

			// downloaded true means the app is currently locked, so this branch unlocks it. It
			// deletes the flag=1 row, writes lock flag "0", clears the adapter row and drops the
			// package from LockManager.
			if (adapter.getApp(position).downloaded) {

				Toast.makeText(getActivity(),
						apps.get(position).getName() + " Unlocked",
						Toast.LENGTH_SHORT).show();

				AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(
						getActivity());
				appDatabaseHelper.open();
				appDatabaseHelper.delete("getapppackage",
						"packagename='"
								+ adapter.getApp(position)
										.getThumbUrl() + "' and flag=1");
				appDatabaseHelper.close();

				database.open();
				database.updateLockFlag(
						adapter.getApp(position).getThumbUrl(), "0");
				database.close();
				adapter.setLocked(position, false);
				lockManager.removeLockedApp(getActivity(), adapter
						.getApp(position).getThumbUrl());
				ArrayList locks = lockManager.getLockedApps(getActivity());
				System.out.println("DDDD-" + locks);
			} else {

				// Locks the app. The insert result gates only the adapter update; the database
				// flag and LockManager change regardless.
				Toast.makeText(getActivity(),
						" Locked :" + apps.get(position).getName(),
						Toast.LENGTH_SHORT).show();

				long flag = 0;
	ContentValues values = new	ContentValues();
	values.put("packagename",
	adapter.getApp(position).getThumbUrl()); values.put("flag", "1");

	AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper( getActivity());
	appDatabaseHelper.open();
	flag = appDatabaseHelper.insert("getapppackage", values);
	appDatabaseHelper.close();

	database.open();
	database.updateLockFlag(adapter.getApp(position).getThumbUrl(), "1"); database.close();

	lockManager.addLockedApp(getActivity(), adapter.getApp(position).getThumbUrl()); if (flag != -1) {

					adapter.setLocked(position, true);
	}
	}
	}
	};

	/**
	 * Bumps a shared static counter that lives outside this fragment.
	 */
	public void incrementClickCount() {
		ThemeFlags.lastResult++;
	}

	/**
	 * Rebuilds apps from stored rows. Column 1 holds the package, column 2 the lock flag and
	 * column 3 the name. The row whose package matches the app_name preference is skipped.
	 */
	public void loadAppList() {


		apps = new ArrayList<ThemeConfig>();
		AppDatabase db = new AppDatabase(getActivity());
		db.open();

		Cursor c = db.getAllApps();
		Log.e("app cursour count", "" + c.getCount());

		if (c.getCount() > 0) {
			if (c.moveToFirst())
				do {

					if (!c.getString(1).equalsIgnoreCase(
							PrefsUtil.getStringOrPackage(getActivity(), "app_name"))) {

						ThemeConfig appCell = new ThemeConfig();
						String name = c.getString(3);
						// Names are stored with ^ in place of an apostrophe (see loadApps), so the
						// swap is reversed here.
						appCell.setName(name.replace("^", "'"));
						appCell.setThumbUrl(c.getString(1));
						appCell.setImageUrl(c.getString(1));

						if (c.getString(2).equals("1"))
							appCell.downloaded = true;
						else
							appCell.downloaded = false;

						apps.add(appCell);
					}
				} while (c.moveToNext());

			// String.compareTo is case-sensitive, so "Zebra" sorts before "apple".
			Collections.sort(apps, new Comparator() {
				public int compare(Object o1, Object o2) {
					// Sort apps by name

					String x1 = ((ThemeConfig) o1).getName();
					String x2 = ((ThemeConfig) o2).getName();
					return x1.compareTo(x2);

				}
			});

			// With an empty cursor the adapter is left unchanged.
			adapter.setApps(apps);
		}

		c.close();
		db.close();
	}

	/**
	 * Uses the raw AsyncTask type. doInBackground delegates to loadApps and onPostExecute to
	 * showResult, and onPreExecute shows the progress bar first.
	 */
	public class LoadAppsTask extends AsyncTask {

		/**
		 * Walks every launcher activity. A label already in apps (compared without case) is
		 * skipped, so an app with two launcher activities appears once. The default home app, the
		 * named launcher package and this app's own package are also left out. Each kept app is
		 * inserted with lock flag "0" only when no row exists yet, and its locked state is then
		 * read back from the stored flag.
		 */
		protected String loadApps(String... params) {

			apps = new ArrayList<ThemeConfig>();
			AppDatabaseHelper appDatabaseHelper;
			boolean addList;
			Intent main = new Intent(Intent.ACTION_MAIN, null);
			main.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> packageList = getActivity().getPackageManager()
					.queryIntentActivities(main, 0);
			appDatabaseHelper = new AppDatabaseHelper(getActivity());
			appDatabaseHelper.open();

			for (int i = 0; i < packageList.size(); i++) {

				addList = true;
				String curAppName = packageList.get(i).activityInfo.applicationInfo
						.loadLabel(
								getActivity().getPackageManager()).toString();
				String curAppPackage = packageList.get(i).activityInfo.packageName;
				packageList
						.get(i).activityInfo.applicationInfo.loadIcon(
								getActivity().getPackageManager());

				for (int j = 0; j < apps.size(); j++) {
					ThemeConfig themeConfig = new ThemeConfig();
					themeConfig = apps.get(j);

					if (themeConfig.getName().equalsIgnoreCase(curAppName)) {
						addList = false;
						break;
					}
				}

				// This intent will work for all default Launchers
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);

				// Find the name of package
				String packageResolver = getActivity().getPackageManager()
						.resolveActivity(intent, 0).activityInfo.packageName;

				// Don not add the Default Launcher
				if (curAppPackage.equals(packageResolver)) {

				}

				else {
					// Also don't add the Google Experince Launcher in package
					if (curAppPackage.equals("com.google.android.launcher")) {

					} else {

						database = new AppDatabase(getActivity());

						if (curAppPackage.equalsIgnoreCase(PrefsUtil.getStringOrPackage(
								getActivity(), "app_name"))) {

						} else {

							if (addList) {

								ThemeConfig appCell = new ThemeConfig();
								appCell.setName(curAppName);
								appCell.setThumbUrl(curAppPackage);
								appCell.setImageUrl(curAppPackage);

								apps.add(appCell);

								database.open();
								Cursor c = database
										.getApp(curAppPackage);
								if (c.getCount() > 0) {
									c.close();
								} else {

									// Apostrophes in the label are stored as ^, and loadAppList
									// reverses the swap when reading.
									database.insertApp(
											curAppPackage,
											"0",
											curAppName.replace("'", "^"),
											"1");

									// Packages whose name contains the theme_packagename string
									// are also registered as themes, but only when they are first
									// stored.
									if (curAppPackage
											.contains(getResources()
													.getString(
															R.string.theme_packagename)))
										saveBanner(curAppPackage, curAppName);

									c.close();
								}

								// Reads the stored flag, so an app locked earlier shows as locked
								// even after a fresh scan.
								Cursor c2 = database
										.getAppWithFlag(curAppPackage,
												"1");

								if (c2 != null && c2.getCount() > 0) {
									appCell.downloaded = true;
								} else {
									appCell.downloaded = false;
								}
								c2.close();

								database.close();
							}
						}
					}
				}

			}

			Collections.sort(apps, new Comparator() {
				public int compare(Object o1, Object o2) {
					// Sort apps by name

					String x1 = ((ThemeConfig) o1).getName();
					String x2 = ((ThemeConfig) o2).getName();
					return x1.compareTo(x2);

				}
			});

			return null;
		}

		/**
		 * Runs on the UI thread after the scan. It hides the progress bar, hands the sorted list
		 * to the adapter and records is_appinstall_first.
		 */
		protected void showResult(String result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);

			adapter.setApps(apps);

			PrefsUtil.putString(getActivity(),
					"is_appinstall_first", "1");

		}

		@Override
		protected Object doInBackground(Object[] objects) {
			return loadApps((String[]) objects);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);

		}

	}

}
