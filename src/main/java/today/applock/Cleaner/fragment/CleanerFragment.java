/*
 * Shows a cache-cleaning screen: it binds to CleanerService, receives the service's scan and clean
 * callbacks, and shows the found apps and storage sizes through AppListAdapter2. When the service
 * connects, a scan or clean already running is left alone. Otherwise it cleans if the
 * clean-on-startup preference is set and no automatic clean has run yet, or scans if no scan has
 * finished. The clear button and a granted permission start cleaning. Every finished clean and
 * every empty result list start the circular progress animation, which ends by showing the cached
 * size and enabling clear. The fragment is retained, so the binding, adapter and flags outlive
 * activity recreation while the views are rebuilt in onCreateView.
 */
package today.applock.Cleaner.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.text.BidiFormatter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import today.applock.Cleaner.model.CleanerService;
import today.applock.Cleaner.widget.RecyclerView;
import today.applock.R;
import today.applock.View.WaveView;

import unnamed.AppInfo;
import unnamed.AppListAdapter2;
import unnamed.AppListAdapter2.SortOrder;
import unnamed.BaseActivity2;
import unnamed.DividerDecoration;
import unnamed.WaveAnimator;

public class CleanerFragment extends Fragment implements CleanerService.CleanerListener {
	/**
	 * Requested with request code 0 when cleaning lacks storage permission;
	 * onRequestPermissionsResult matches on that same code.
	 */
	private static final String[]	storagePermissions	= new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
	ImageView						progressIcon;
	TextView						doneButton, messageView;
	TextView						clearButton;

	/**
	 * The three keys are read from string resources in onCreate; sortMode is passed into setApps
	 * alongside getSortMode's result.
	 */
	private String					exitAfterCleanKey, cleanOnStartupKey, sortByKey, sortMode;

	private LinearLayoutManager		layoutManager;
	Toolbar							toolbar;
	WaveView						waveView;
	RelativeLayout					doneLayout;
	/**
	 * Set to 1 once updateCacheStats has computed the storage sizes.
	 */
	int								storageReady;
	LinearLayout					bottomLayout;
	/**
	 * Taken from the service the first time updateCacheStats sees it at zero, then left alone; it
	 * keeps the earlier size even if the service later reports less, and startProgressAnimation
	 * displays it.
	 */
	long							cacheSize;

	private View					progressView;
	private TextView				emptyView, progressText;
	private SharedPreferences		preferences;
	private WaveAnimator			waveController;
	private AppListAdapter2		cacheAdapter;

	private CleanerService			cleanerService;
	private Handler					uiHandler		= new Handler();
	/**
	 * autoCleanTriggered keeps the clean-on-startup path from running twice and, while true, stops
	 * a successful clean from finishing the activity. scanFinished stops a reconnect from scanning
	 * again once results have arrived.
	 */
	private boolean					autoCleanTriggered	= false,
			scanFinished		= false;
	private ProgressBar				cleanProgress;
	private ServiceConnection		serviceConnection	= new ServiceConnection() {
															@Override
															public void onServiceConnected(ComponentName componentName, IBinder binder) {
																cleanerService = ((CleanerService.CleanerBinder) binder).getService();
																cleanerService.setOnActionListener(CleanerFragment.this);
																updateCacheStats();
																// A scan or clean already underway is left running;
																// the listener registered above receives its
																// remaining callbacks.
																if (cleanerService.isCleaning() || cleanerService.isScanning()) {
																	;
																} else if (preferences.getBoolean(cleanOnStartupKey, false) && !autoCleanTriggered) {
																	autoCleanTriggered = true;
																	startClean();
																} else if (!scanFinished) {
																	cleanerService.scanCache();
																}
															}

															@Override
															public void onServiceDisconnected(ComponentName name) {
																// The listener is detached before the reference is
																// dropped, so the service stops calling into this
																// fragment.
																cleanerService.setOnActionListener((CleanerService.CleanerListener) null);
																cleanerService = null;
															}
														};
	private volatile int			progressValue	= 0;

	/**
	 * Falls back to CACHE_SIZE when nothing is stored, or when the stored value under the key is
	 * not a string and getString throws ClassCastException.
	 */
	private SortOrder getSortMode() {
		SortOrder res;
		try {
			res = SortOrder.valueOf(preferences.getString(sortByKey, SortOrder.CACHE_SIZE.toString()));
		} catch (ClassCastException ce) {
			res = SortOrder.CACHE_SIZE;
		}
		return res;
	}

	/**
	 * Does nothing until onCreate has built the adapter, and uses a cache of 0 while the service
	 * is unbound.
	 */
	private void updateCacheStats() {
		if (cacheAdapter != null) {
			final StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
			// The first factor is cast to long before multiplying, so the block count times block
			// size of a large volume does not overflow int.
			long total = (long) stat.getBlockCount() * stat.getBlockSize(), cache = cleanerService != null ? cleanerService.getCacheSize()
					: 0, free = (long) stat.getAvailableBlocks() * stat.getBlockSize();

			// isExternalStorageEmulated needs API 11. An emulated external volume shares the data
			// partition, so only a separate volume is added to avoid counting the same space
			// twice.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				if (!Environment.isExternalStorageEmulated()) {
					final StatFs sdStats = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
					total += (long) sdStats.getBlockCount() * sdStats.getBlockSize();
					free += (long) sdStats.getAvailableBlocks() * sdStats.getBlockSize();
				}
			}

			if (cacheSize == 0)
				cacheSize = cache;

			storageReady = 1;

			// Used space excludes cache: for example, a total of 32 GB, a cache of 1 GB and 10 GB
			// free give 21 GB for the first argument.
			cacheAdapter.setStorageSizes(total - cache - free, cache, free, total);
		}
	}

	/**
	 * While the scan overlay is showing, the toolbar and bottom bar are hidden; hiding the overlay
	 * fades it out and brings both back.
	 */
	private void showProgress(boolean enabled) {
		if (enabled) {
			progressView.setVisibility(View.VISIBLE);
			toolbar.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		} else {
			progressView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			progressView.setVisibility(View.GONE);
			toolbar.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
		}
	}

	private boolean isProgressShowing() {
		return progressView.getVisibility() == View.VISIBLE;
	}

	/**
	 * A background thread steps the bar from 0 to 100, 50 ms per step, which takes about five
	 * seconds. Each posted update reads progressValue when it runs, so some steps may be skipped,
	 * and threads of calls made together can step it past 100. From 100 it shows the cached size
	 * and enables the clear button. Views and resources are reached through the bar, so a retained
	 * fragment without an activity can run it too.
	 */
	private void startProgressAnimation() {
		Log.e("progress", "true");
		progressValue = 0;
		cleanProgress.setVisibility(View.VISIBLE);
		cleanProgress.setBackgroundResource(0);
		cleanProgress.setProgressDrawable(cleanProgress.getResources().getDrawable(R.drawable.circular));
		cleanProgress.setProgress(0);

		new Thread(new Runnable() {
			public void run() {
				while (progressValue < 100) {
					progressValue += 1;
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The worker thread cannot touch views, so each step is posted to the main
					// thread through uiHandler.
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							cleanProgress.setProgress(progressValue);

							if (progressValue >= 100) {
								final String size = BidiFormatter.getInstance().unicodeWrap(
										Formatter.formatShortFileSize(cleanProgress.getContext(), cacheSize));
								Log.e("cach", "----" + cacheSize + "----" + size);
								messageView.setText(size);
								cleanProgress.setVisibility(View.GONE);
								progressIcon.setBackgroundResource(0);
								clearButton.setEnabled(true);

							}
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Assumes cleanerService is bound. Without the permission it is asked for, also after an
	 * earlier refusal; a denied request comes back as request code 0 in
	 * onRequestPermissionsResult.
	 */
	private void startClean() {
		if (CleanerService.hasStoragePermission(getActivity())) {
			cleanerService.cleanCache();
		} else
			requestPermissions(storagePermissions, 0);
	}

	@Override
	public void onScanStarted(Context context) {
		// Callbacks can arrive while the fragment is detached and its views may be stale, so view
		// work here runs only when isAdded.
		if (isAdded()) {
			if (cleanProgress.getVisibility() == View.VISIBLE)
				cleanProgress.setVisibility(View.GONE);

			progressText.setText(R.string.scanning);
			showProgress(true);
		}
	}

	@Override
	public void onScanProgress(Context context, int progress, int max) {
		// The text is a fixed prefix, then the scanning_m_of_n string filled with progress and
		// max, for example 3 and 40.
		if (isAdded())
			progressText.setText("Scanning for cache Files ..." + "\n" + getActivity().getString(R.string.scanning_m_of_n, progress, max));
	}

	@Override
	public void onScanFinished(Context context, List<AppInfo> apps) {
		// The adapter is filled even while the fragment is detached. The retained fragment keeps
		// it, and the next onCreateView attaches it to the new list.
		cacheAdapter.setApps(getActivity(), apps, getSortMode(), sortMode);

		if (isAdded()) {
			updateCacheStats();
			showProgress(false);
			showResults(apps);
		}
		// Set whether or not the fragment is attached, so a later reconnect does not start a
		// second scan.
		scanFinished = true;
	}

	@Override
	public void onCleanFinished(Context context, boolean success) {
		// Up to four animation threads can start in one call, one from each empty showResults call
		// and one from the direct call below, so they step the bar together as the method's own
		// comment describes.
		if (success) {
			cacheAdapter.clear();
			showResults(new ArrayList<AppInfo>());
			Log.e("succed", "true");
		}
		if (isAdded()) {
			Log.e("added", "true");
			updateCacheStats();
			if (cleanProgress.getVisibility() == View.VISIBLE)
				cleanProgress.setVisibility(View.GONE);
			showResults(new ArrayList<AppInfo>());
		}
		showResults(new ArrayList<AppInfo>());
		startProgressAnimation();
		// The toast uses the context passed in by the service, so it does not depend on the
		// fragment being attached.
		Toast.makeText(context, success ? R.string.cleaned : R.string.toast_could_not_clean, Toast.LENGTH_SHORT).show();

		// The activity finishes only after a successful manual clean with the exit-after-clean
		// preference on. An automatic startup clean leaves the screen open.
		if (success && getActivity() != null && !autoCleanTriggered && preferences.getBoolean(exitAfterCleanKey, false))
			getActivity().finish();
	}

	public void showResults(List<AppInfo> apps) {
		// A nonempty list shows the bottom bar holding the clear button. An empty list switches to
		// the done layout and starts the ring counting up to the cached size.
		if (apps.size() > 0) {
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			doneLayout.setVisibility(View.VISIBLE);
			startProgressAnimation();
		}

	}

	@Override
	public void onCleanStarted(Context context) {
		if (isAdded()) {
			Log.e("cleanstarted", "true");
			// If the scan overlay is still up it is closed and the animation begins. The clean
			// ring appears only while the activity is not finishing.
			if (isProgressShowing()) {
				showProgress(false);
				startProgressAnimation();
			}
			if (!getActivity().isFinishing()) {
				cleanProgress.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Retaining the instance keeps the binding, adapter, preferences and flags across
		// configuration changes; only the views are recreated.
		setRetainInstance(true);

		sortByKey = getString(R.string.sort_by_key);
		cleanOnStartupKey = getString(R.string.clean_on_app_startup_key);
		exitAfterCleanKey = getString(R.string.exit_after_clean_key);
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		cacheAdapter = new AppListAdapter2();
		// Binding through the Application context keeps the connection alive when the activity is
		// recreated. It matches the unbind in onDestroy.
		getActivity().getApplication().bindService(new Intent(getActivity(), CleanerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.cleaner_fragment, container, false);

		toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
		((BaseActivity2) getActivity()).setSupportActionBar(toolbar);

		((BaseActivity2) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((BaseActivity2) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
		((BaseActivity2) getActivity()).getSupportActionBar().setTitle("Clean File");
		// setStatusBarColor exists only from API 21.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark));
		}
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Navigation up ends the screen the same way the done button does, reporting
				// RESULT_OK to the caller.
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		});

		emptyView = (TextView) rootView.findViewById(R.id.empty_view);

		layoutManager = new LinearLayoutManager(getActivity());

		final RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(cacheAdapter);
		recyclerView.setEmptyView(emptyView);
		recyclerView.addItemDecoration(new DividerDecoration(getActivity()));

		progressView = rootView.findViewById(R.id.progressBar);
		progressText = (TextView) rootView.findViewById(R.id.progressBarText);
		waveView = (WaveView) rootView.findViewById(R.id.wave);
		clearButton = (TextView) rootView.findViewById(R.id.clear_button);
		bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_lin);
		doneLayout = (RelativeLayout) rootView.findViewById(R.id.lout_Done);
		cleanProgress = (ProgressBar) rootView.findViewById(R.id.cleanProgress);
		progressIcon = (ImageView) rootView.findViewById(R.id.iv_progress);
		doneButton = (TextView) rootView.findViewById(R.id.btn_done);
		messageView = (TextView) rootView.findViewById(R.id.tv_msg);
		waveView.setBorder(10, getResources().getColor(R.color.transparent1));
		waveController = new WaveAnimator(waveView);
		// Posting on the view runs the start on the main thread, half a second after the layout is
		// set up.
		waveView.postDelayed(new Runnable() {
			@Override
			public void run() {
				waveController.start();
			}
		}, 500L);

		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps are ignored until the service is bound and idle and reports a nonzero
				// cache. Resetting autoCleanTriggered marks this as a manual clean, which lets
				// onCleanFinished honour exit-after-clean.
				if (cleanerService != null && !cleanerService.isScanning() && !cleanerService.isCleaning() && cleanerService.getCacheSize() > 0) {
					autoCleanTriggered = false;
					startClean();
				}
			}
		});

		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		});

		return rootView;
	}

	@Override
	public void onDestroy() {
		// Undoes the bind from onCreate on the same Application context. Because the fragment is
		// retained, this runs only when the fragment itself is destroyed, not on rotation.
		getActivity().getApplication().unbindService(serviceConnection);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// The clean ring is hidden while paused; onResume shows it again if a clean is still
		// running.
		if (cleanProgress.getVisibility() == View.VISIBLE)
			cleanProgress.setVisibility(View.GONE);
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 0:
				// Cleaning starts only on a single granted result. A denial, or the empty result
				// of an interrupted request, runs the animation instead so the ring still ends on
				// the cached size.
				if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
					cleanerService.cleanCache();
				else
					startProgressAnimation();
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		// Brings the views back in line with service state that may have changed while paused: the
		// scan overlay follows isScanning, and the clean ring returns if a clean is running.
		// Before the service connects, only the stats refresh, using a zero cache.
		updateCacheStats();

		if (cleanerService != null) {
			if (cleanerService.isScanning() && !isProgressShowing())
				showProgress(true);
			else if (!cleanerService.isScanning() && isProgressShowing())
				showProgress(false);

			if (cleanerService.isCleaning() && cleanProgress.getVisibility() == View.GONE)
				cleanProgress.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}
}
