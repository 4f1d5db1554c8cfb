/*
 * Shows a full-screen lock overlay, added through the window manager, with a two-page pager: page
 * 1 holds the clock, date, battery label and boost button, and page 0 is empty, so swiping to it
 * can unlock depending on a stored setting. onCreate builds the overlay, registers the battery
 * receiver and call-state listener, and opens page 1. Building that page calls createClockTab,
 * which rebinds the battery receiver through initBoostButton and starts a ClockThread that posts a
 * ClockUpdater to the UI thread each second. Calls hide and show the overlay through
 * handlePhoneState. onDestroy releases the receiver, thread, listener and overlay.
 */
package today.applock.LockScreen;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.john.waveview.WaveView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import today.applock.LockView.BlurringView;
import today.applock.R;

import unnamed.LoadCallback;
import unnamed.PrefsUtil;
import unnamed.ShimmerAnimator;
import unnamed.BackgroundLoader;
import unnamed.SoundPlayer;

public class MainLockScreenView extends Activity {

	  /**
	   * Assigned only in the constructor and not cleared here, so getInstance returns the most
	   * recently constructed activity.
	   */
	  private static MainLockScreenView instance;
	  BroadcastReceiver screenReceiver;
	  private RelativeLayout rootLayout;
	  private Animation bottomToUpAnimation, rotateAnimation;
	  private ImageView boostButton;
	  private WaveView waveView;
	  private RelativeLayout memoryLayout;
	  private WindowManager windowManager;
	  private ShimmerAnimator shimmerHelper;
	  private SharedPreferences defaultPrefs;
	  private SharedPreferences.Editor pinEditor;
	  private Typeface typeface;
	  LockScreenViewPager pager;
	  FrameLayout frameLayout;
	  private FrameLayout mainFrame;
	  private TextView percentText;
	  TextView clearMemoryText;
	  private String memoryInfo;
	  /**
	   * Returned by the adapter's getCount; page 1 is the clock and page 0 is left empty.
	   */
	  private int pageCount = 2;
	  private ClockThread clockThread;
	  private TelephonyManager telephony;
	  private MyPhoneStateListener phoneListener;
	  /**
	   * Replaced in onCreate by the stored "p" value, whose default is also "0".
	   */
	  private String pinCode = "0";
	  private BlurringView blurringView;
	  SharedPreferences prefs;
	  ServiceClass lockService;
	  private TextView batteryText;

	  /**
	   * Updates the battery label for battery-changed and power connect or disconnect broadcasts.
	   * Green while charging or full, white otherwise, and red at 20 percent or below, which
	   * overrides the charging colour. For example, level 15 while charging shows "15 %" in red.
	   * Power broadcasts carry no level, so theirs comes from the last battery broadcast.
	   */
	  private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	      boolean isCharging = false;

	      // Registering a null receiver for ACTION_BATTERY_CHANGED registers nothing and returns
	      // the last sticky battery intent, which supplies the level that power broadcasts lack.
	      Intent battery = intent.hasExtra(BatteryManager.EXTRA_LEVEL) ? null
	              : context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	      // A missing level reads as 0, which the low-level check below turns red.
	      int level = (battery != null ? battery : intent).getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
	      String action = intent.getAction();
	      // batteryText is null until the clock page is built, because onCreate registers this
	      // receiver earlier; the catch drops updates that arrive before then.
	      try {
	        batteryText.setText(level + " %");

	        System.out.println("DD-" + level);

	        // Power broadcasts carry no status extra, so status is -1 for them and the colour
	        // falls to white until the power branches below set it.
	        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
	        isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
	        if (isCharging) {
	          batteryText.setTextColor(Color.GREEN);
	          batteryText.setText(level + " %");
	        } else {
	          batteryText.setTextColor(Color.WHITE);
	          batteryText.setText(level + " %");
	        }

	        //Receiver and checker of charging state.
	        if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
	          // Shown only for power connect and disconnect broadcasts, not for the periodic
	          // battery-changed ones.
	          Toast.makeText(context, "Connect..", Toast.LENGTH_SHORT).show();
	          System.out.println("DD-Connect");
	          batteryText.setTextColor(Color.GREEN);
	          batteryText.setText(level + " %");
	        } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
	          Toast.makeText(context, "DisConnect..", Toast.LENGTH_SHORT).show();
	          System.out.println("DD-DisConnect");
	          batteryText.setTextColor(Color.WHITE);
	          batteryText.setText(level + " %");
	        }

	        // Checked last, so a low level stays red whatever the charging state.
	        if (level <= 20) {
	          batteryText.setTextColor(Color.RED);
	        }

	        batteryText.setText(level + " %");
	      } catch (NullPointerException e) {

	      }

	    }
	  };
	  private ShimmerTextView shimmerText;

	  /**
	   * The activity is created by the system, so this is where the static instance is captured
	   * for getInstance.
	   */
	  public MainLockScreenView() {
	    instance = this;
	  }

	  /**
	   * Called by the pager adapter whenever page 1 is built; it binds the page's views into
	   * fields and fills the clock at once, so the page is not blank during the first second
	   * before ClockThread ticks.
	   */
	  private View createClockTab(View view) {
	    View v = getLayoutInflater().inflate(R.layout.fragmenttab2, null);
	    TextView t = (TextView) v.findViewById(R.id.textView1);
	    TextView dt = (TextView) v.findViewById(R.id.textView2);
	    TextView pm = (TextView) v.findViewById(R.id.textView5);
	    shimmerText = (ShimmerTextView) v.findViewById(R.id.shimmer_tv);
	    memoryLayout = (RelativeLayout) v.findViewById(R.id.memory);
	    clearMemoryText = (TextView) v.findViewById(R.id.clearMemory);
	    percentText = (TextView) v.findViewById(R.id.txtPer);

	    bottomToUpAnimation = AnimationUtils.loadAnimation(this, R.anim.bottontoup);


	    // Must run before any battery broadcast can reach the label, since it assigns batteryText
	    // and replaces the early receiver registration.
	    initBoostButton(v);

	    shimmerText.setTypeface(typeface);
	    // shimmerHelper is only created on Honeycomb and later, so older versions get plain white
	    // text instead.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	      shimmerHelper.startShimmer(shimmerText);
	    } else {
	      shimmerText.setTextColor(Color.WHITE);
	    }

	    Date date = Calendar.getInstance().getTime();
	    SimpleDateFormat timef;
	    // With "format" on, "kk:mm" gives a 24-hour clock and the AM/PM label is emptied;
	    // otherwise "hh:mm" is paired with the "a" marker, so 15:05 shows "03:05" with "PM".
	    if (defaultPrefs.getBoolean("format", false)) {
	      timef = new SimpleDateFormat("kk:mm");
	    } else {

	      timef = new SimpleDateFormat("hh:mm");
	    }
	    String timestr = timef.format(date);

	    // Full weekday name, two-digit day, short month name and four-digit year, joined by
	    // colons.
	    SimpleDateFormat datef = new SimpleDateFormat("EEEE dd:MMM:yyyy");
	    String datestr = datef.format(date);
	    SimpleDateFormat sdf = new SimpleDateFormat("a");
	    String dateString = sdf.format(date);

	    if (defaultPrefs.getBoolean("format", false)) {

	      pm.setText("");
	    } else {

	      pm.setText(dateString);
	    }
	    t.setText(timestr);
	    dt.setText(datestr);
	    t.setTypeface(typeface);
	    pm.setTypeface(typeface);
	    dt.setTypeface(typeface);
	    // One clock thread at a time; onDestroy stops the last one.
	    if (clockThread != null)
	      clockThread.interrupt();
	    clockThread = new ClockThread(pm, t, dt);
	    clockThread.start();
	    return v;
	  }

	  /**
	   * Builds the three-line text shown after a boost, in whole megabytes by integer division;
	   * for example totalMem 2147483648 and availMem 536870912 bytes give 2048, 1536 used and 512.
	   */
	  private String buildMemoryInfo() {

	    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
	    ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	    long totalMemory;

	    manager.getMemoryInfo(memoryInfo);
	    // totalMem exists only above API 15, so older versions read the total from /proc/meminfo;
	    // a -1 from readTotalMemory divides to 0.
	    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
	      totalMemory = memoryInfo.totalMem / (1024 * 1024);
	    } else {
	      totalMemory = readTotalMemory() / (1024 * 1024);
	    }
	    // Called right after killBackgroundApps, so the available figure reflects memory after the
	    // kill requests.
	    long freeMemory = memoryInfo.availMem / (1024 * 1024);
	    long usedMemory = totalMemory - freeMemory;

	    StringBuilder sb = new StringBuilder();
	    sb.append("Total Memory: ");
	    sb.append(totalMemory);
	    sb.append(" MB");
	    sb.append("\n");

	    sb.append("Used Memory: ");
	    sb.append(usedMemory);
	    sb.append(" MB");
	    sb.append("\n");

	    sb.append("Available Memory: ");
	    sb.append(freeMemory);
	    sb.append(" MB");
	    return sb.toString();
	  }

	  public static MainLockScreenView getInstance() {
	    return instance;
	  }

	  
	  /**
	   * Reads the first line of /proc/meminfo, expected as "MemTotal:" followed by a count in kB,
	   * and converts the second token to bytes; "MemTotal: 1024000 kB" gives 1048576000. Only an
	   * IOException yields -1.
	   */
	  public long readTotalMemory() {
	    long ret = -1;

	    try {
	      BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8 * 1024);
	      String line;
	      String[] split;
	      line = reader.readLine();//get first line
	      split = line.split("\\s+");
	      for (String s : split) {
	        Log.i(line, s + "\t");
	      }
	      // The 1024L operand makes the multiplication run in long, so large kB counts do not
	      // overflow int.
	      ret = Integer.parseInt(split[1]) * 1024L;
	      reader.close();
	    } catch (IOException e) {
	      ret = -1;
	    }
	    return ret;
	  }

	  
	  /**
	   * When the stored "theme_type" value differs from this app's package name, the "digit_bg"
	   * drawable is applied as given; when they match, a null "digit_bg" falls back to the
	   * built-in applock_1.
	   */
	  public void updateDigitBackground() {
	    if (!PrefsUtil.getStringOrPackage(getApplicationContext(), "theme_type").equals(getPackageName()))
	      frameLayout.setBackground(PrefsUtil.getIconDrawable(getApplicationContext(), "digit_bg"));
	    else {
	      if (PrefsUtil.getIconDrawable(getApplicationContext(), "digit_bg") == null) {

	        frameLayout.setBackgroundResource(R.drawable.applock_1);


	      } else {

	        frameLayout.setBackground(PrefsUtil.getIconDrawable(getApplicationContext(), "digit_bg"));
	      }
	    }
	  }

	  void initBoostButton(final View view) {

	    IntentFilter batteryfilter = new IntentFilter();
	    batteryfilter.addAction(Intent.ACTION_BATTERY_CHANGED);
	    batteryfilter.addAction(Intent.ACTION_POWER_CONNECTED);
	    batteryfilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
	    // onCreate registered the receiver before this page's label existed. Registering it a
	    // second time would deliver each broadcast twice, so that registration is replaced.
	    unregisterReceiver(batteryReceiver);
	    registerReceiver(batteryReceiver, batteryfilter);

	    // batteryText and percentText both bind txtPer, so the battery receiver writes into the
	    // same label that createClockTab stores as percentText.
	    boostButton = (ImageView) view.findViewById(R.id.btnBoost);
	    waveView = (WaveView) view.findViewById(R.id.wave_view);
	    batteryText = (TextView) view.findViewById(R.id.txtPer);


	    rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotet_animation);

	    // onClick finishes before any animation callback can run on the UI thread, so the kill
	    // requests and memoryInfo are done by the time onAnimationEnd shows the text.
	    boostButton.setOnClickListener(new View.OnClickListener() {
	      @Override
	      public void onClick(View view1) {
	        boostButton.startAnimation(rotateAnimation);
	        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
	          @Override
	          public void onAnimationStart(Animation animation) {

	          }

	          @Override
	          public void onAnimationEnd(Animation animation) {

	            // The memory panel slides up and shows the text built during the click.
	            memoryLayout.startAnimation(bottomToUpAnimation);
	            memoryLayout.setVisibility(View.VISIBLE);
	            clearMemoryText.setText(memoryInfo);
	            clearMemoryText.setVisibility(View.VISIBLE);
	          }

	          @Override
	          public void onAnimationRepeat(Animation animation) {

	          }
	        });
	        killBackgroundApps();

	        memoryInfo = buildMemoryInfo();


	        // The 4000 ms hide delay counts from the click, not from the end of the rotation.
	        new Handler().postDelayed(new Runnable() {
	          @Override
	          public void run() {
	            memoryLayout.clearAnimation();
	            clearMemoryText.setVisibility(View.GONE);
	            memoryLayout.setVisibility(View.GONE);
	          }
	        }, 4000);
	      }
	    });
	  }

	  
	  /**
	   * Acts on the static instance rather than on this; true shows the overlay, false hides it
	   * only when visible, and any exception is printed and swallowed.
	   */
	  public void handlePhoneState(boolean showLock) {
		    try {

		    	MainLockScreenView lockScreen = getInstance();
		        if (lockScreen != null) {
		          if (showLock) {
		            System.out.println("123-phone rcv");
		            lockScreen.setLockVisible(true);	            
		          } else {	            
		            if (lockScreen.isLockVisible()) {
		              System.out.println("123-phone cut");
		              lockScreen.setLockVisible(false);

		            }
		          }
		        }

		    } catch (Exception ex) {
		      // we cant do anything about it.
		      ex.printStackTrace();
		    }
		  }


	  /**
	   * The overlay is hidden rather than detached during calls, so visibility is the lock state.
	   */
	  public boolean isLockVisible() {
	    return rootLayout.getVisibility() == View.VISIBLE;
	  }

	  
	  /**
	   * Asks the system to kill background processes of every installed non-system app, leaving
	   * out this app.
	   */
	  public void killBackgroundApps() {
	    // Also requests a garbage collection in this process before sending the kill requests.
	    System.gc();
	    ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
	    PackageManager packageManager = this.getPackageManager();
	    // The do/while leaves only when the installed-application list is exhausted; each entry
	    // with FLAG_SYSTEM set, or with this app's package name, is passed over.
	    Iterator iterator = packageManager.getInstalledApplications(0).iterator();
	    do {
	      if (!iterator.hasNext())
	        return;
	      ApplicationInfo applicationInfo = (ApplicationInfo) iterator.next();
	      boolean isSystemApp = false;
	      if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM)
	        isSystemApp = true;
	      String packageName = applicationInfo.packageName;

	      if (!isSystemApp && !packageName.equals(this.getPackageName()))

	        activityManager.killBackgroundProcesses(packageName);

	    } while (true);
	  }

	  /**
	   * Showing checks that rootLayout exists first; hiding sets GONE directly.
	   */
	  public void setLockVisible(boolean isVisible) {
	    if (isVisible) {
	      if (rootLayout != null) {
	        rootLayout.setVisibility(View.VISIBLE);
	        System.out.println("123-visible");
	      }
	      // This branch only logs.
	      if (this.getInstance() != null) {
	        Log.d("thunt", "UnlockLayout.getInstance()_LockViewService");
	        System.out.println("123-gone");

	      }
	    } else
	      rootLayout.setVisibility(View.GONE);
	  }

	  @Override
	  public void onCreate(Bundle savedInstanceState) {

		  super.onCreate(savedInstanceState);

		//Unlock overlap window screen (match parent) view.
	      WindowManager.LayoutParams params =new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
	                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR ,
	                 WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
	              PixelFormat.TRANSLUCENT);
	 
	      // The same params are applied to the activity window and later used to add rootLayout as
	      // a separate overlay; FLAG_NOT_FOCUSABLE keeps key focus with the windows behind it.
	      windowManager = (WindowManager) MainLockScreenView.this.getApplicationContext().getSystemService(WINDOW_SERVICE);
	      rootLayout = new RelativeLayout(getBaseContext());

	    

	    getWindow().setAttributes(params);
	    
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	      rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
	    }

	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	      // setSystemUiVisibility replaces earlier flags, so on KitKat and later this immersive
	      // set overrides the plain fullscreen flag above.
	      rootLayout.setSystemUiVisibility(
	              View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	                      | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	                      | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	                      | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	                      | View.SYSTEM_UI_FLAG_FULLSCREEN
	                      | View.SYSTEM_UI_FLAG_IMMERSIVE);
	    }

	    // Call-state changes drive MyPhoneStateListener, which hides the overlay on ringing and
	    // shows it on idle.
	    telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); // TelephonyManager object
	    phoneListener = new MyPhoneStateListener();
	    telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);// start listening


	    // register battery filter
	    IntentFilter batteryfilter = new IntentFilter();
	    batteryfilter.addAction(Intent.ACTION_BATTERY_CHANGED);
	    batteryfilter.addAction(Intent.ACTION_POWER_CONNECTED);
	    batteryfilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
	    // This early registration is unregistered and replaced by initBoostButton once the clock
	    // page exists.
	    registerReceiver(batteryReceiver, batteryfilter);

	    lockService = new ServiceClass();
	    screenReceiver = new ReceiverClass();
	    prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    // prefs and defaultPrefs are the same default preference file, so editor and pinEditor
	    // write to one store.
	    editor = prefs.edit();
	    defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    pinEditor = defaultPrefs.edit();
	    View.inflate(this, R.layout.activity_lockscreenmain, rootLayout);

	    // Any stored pin that is not exactly four characters long, including the default "0",
	    // turns "pinlock" off; commit writes synchronously.
	    pinCode = defaultPrefs.getString("p", "0");
	    if (pinCode.length() != 4) {
	      pinEditor.putBoolean("pinlock", false);
	      pinEditor.commit();
	    }
	    final ImageView img = (ImageView) rootLayout.findViewById(R.id.lock_background);

	    frameLayout = (FrameLayout) rootLayout.findViewById(R.id.frmLayout);

	    // The shimmer helper and the blur view are set up only on Honeycomb and later; below that
	    // blurringView stays null.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	      shimmerHelper = new ShimmerAnimator();
	    }


	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	      blurringView = (BlurringView) rootLayout.findViewById(R.id.blurringView);
	    }

	    final long start = System.currentTimeMillis();

	    // When the background image has loaded, the blur view is pointed at frameLayout and made
	    // fully transparent, and the elapsed milliseconds are logged; a failed load changes
	    // nothing.
	    BackgroundLoader.getLoader(getApplicationContext()).load(img, new LoadCallback() {
	      @Override
	      public void onLoaded() {
	        if (blurringView != null) {
	          blurringView.setBlurredView(frameLayout);
	          ViewCompat.setAlpha(blurringView, 0);
	          blurringView.invalidate();
	        }

	        Log.e("time taken", "" + (System.currentTimeMillis() - start) + "ms");
	      }

	      @Override
	      public void onFailed() {

	      }
	    });


	    // Repeats the callback's setup right away, so the blur is configured before the image
	    // arrives.
	    blurringView.setBlurredView(frameLayout);
	    ViewCompat.setAlpha(blurringView, 0);
	    blurringView.invalidate();

	    // Only two pages are allowed; page 0 has no view, so swiping to it reveals the background
	    // and the blur.
	    pager = (LockScreenViewPager) rootLayout.findViewById(R.id.pager);
	    pager.set_max_pages(2);

	    pager.setBackgroundAsset(R.drawable.transparent);

	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inSampleSize = 2;


	    // setOnPageChangeListener sets the single unlock listener and addOnPageChangeListener adds
	    // the blur listener, so both receive every page event.
	    pager.setAdapter(new LockPagerAdapter());
	    pager.setCurrentItem(1);
	    pager.setOnPageChangeListener(new PageChangeListener());

	    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	      @Override
	      public void onPageScrolled(int i, float v, int i2) {

	        // Blur alpha follows the drag: resting on page 1 gives position 1, offset 0, alpha 0;
	        // dragging toward page 0 reports position 0 with offset falling from 1, so alpha 1 - v
	        // rises, reaching 0.75 at offset 0.25.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	          if (blurringView != null) {
	            if (i == 0) {
	              ViewCompat.setAlpha(blurringView, 1 - v);
	            } else if (i == 1) {
	              ViewCompat.setAlpha(blurringView, v);
	            }

	          }
	        }
	      }

	      @Override
	      public void onPageSelected(int i) {

	      }

	      @Override
	      public void onPageScrollStateChanged(int i) {

	      }
	    });

	    mainFrame = (FrameLayout) rootLayout.findViewById(R.id.framemain);


	    // Needs frameLayout, which is bound above.
	    updateDigitBackground();
	    // The overlay is attached last, once every view on it is bound and configured.
	    windowManager.addView(rootLayout, params);

	  }


	  
	  @Override
	  protected void onDestroy() {
	    super.onDestroy();

	    // batteryReceiver is assigned when the activity is constructed, so this test passes
	    // whenever onDestroy runs.
	    if (batteryReceiver != null)
	      unregisterReceiver(batteryReceiver);
	    // The clock, the call listener and the overlay go with the activity; unlocking has
	    // removed the overlay already.
	    if (clockThread != null)
	      clockThread.interrupt();
	    telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
	    // The window token is non-null only while rootLayout is attached, so an overlay already
	    // removed on unlock is not removed twice.
	    if (rootLayout.getWindowToken() != null)
	      windowManager.removeView(rootLayout);
	  }

	  /**
	   * Editor for prefs, the same default preference file that pinEditor writes to.
	   */
	  SharedPreferences.Editor editor;

	  /**
	   * Ticks once a second until interrupted; an interrupt during sleep throws and breaks the
	   * loop, and one arriving between sleeps ends it through isInterrupted. createClockTab passes
	   * the AM/PM label first, then the time, then the date.
	   */
	  class ClockThread extends Thread {
	    private final TextView amText;
	    private final TextView pmText;
	    private final TextView datetxt;

	    ClockThread(TextView am, TextView pm, TextView date1) {
	      amText = am;
	      pmText = pm;
	      datetxt = date1;
	    }

	    @Override
	    public void run() {
	      while (!isInterrupted()) {
	        try {
	          Thread.sleep(1000);
	          // Views may only be changed on the UI thread, so each tick posts a fresh
	          // ClockUpdater there.
	          runOnUiThread(new ClockUpdater(amText, pmText, datetxt));
	        } catch (InterruptedException e) {

	          break;
	        }
	      }
	    }

	    /**
	     * Recomputes the same three texts as createClockTab, reading "format" on every tick, so a
	     * changed setting shows within about a second.
	     */
	    class ClockUpdater implements Runnable {
	      private final TextView ampmText;
	      private final TextView timeText;
	      private final TextView dateText;

	      ClockUpdater(TextView ampm, TextView time, TextView date) {
	        ampmText = ampm;
	        timeText = time;
	        dateText = date;
	      }

	      public void run() {
	        Date date = Calendar.getInstance().getTime();
	        SimpleDateFormat timef;
	        if (defaultPrefs.getBoolean("format", false)) {
	          timef = new SimpleDateFormat("kk:mm");
	        } else {
	          timef = new SimpleDateFormat("hh:mm");
	        }
	        String timestr = timef.format(date);

	        SimpleDateFormat datef = new SimpleDateFormat("EEEE dd:MMM:yyyy");
	        String datestr = datef.format(date);
	        SimpleDateFormat sdf = new SimpleDateFormat("a");
	        String dateString = sdf.format(date);

	        if (defaultPrefs.getBoolean("format", false)) {

	          ampmText.setText("");
	        } else {

	          ampmText.setText(dateString);
	        }
	        timeText.setText(timestr);
	        dateText.setText(datestr);
	      }

	    }
	  }

	  class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	    @Override
	    public void onPageSelected(int currentPage) {
	      super.onPageSelected(currentPage);
	      if (currentPage == 0) {
	        // On reaching page 0, a stored int under "2" decides the outcome: 2 turns paging off,
	        // 0 (the default) unlocks, and any other value does nothing.
	        if (defaultPrefs.getInt("2", 0) == 2) {
	          pager.setPagingEnabled(false);
	        }
	        if (defaultPrefs.getInt("2", 0) == 0) {
	          Boolean vibration = defaultPrefs.getBoolean("vib", true);
	          Boolean sound = defaultPrefs.getBoolean("sound", true);
	          // Vibration and sound both default to on when their settings are absent.
	          if (vibration) {
	            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	            vibrator.vibrate(200);
	          }
	          if (sound) {
	            SoundPlayer.play(getBaseContext(), R.raw.a);
	          }
	          // The overlay is removed before finish, so onDestroy sees no window token and skips
	          // a second removal.
	          windowManager.removeView(rootLayout);
	          finish();
	        }

	      }
	    }
	  }

	  /**
	   * Only position 1 gets a view; position 0 returns null and adds nothing, which matches
	   * isViewFromObject's identity test.
	   */
	  class LockPagerAdapter extends PagerAdapter {

	    private LockPagerAdapter() {
	    }

	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	      container.removeView((View) object);
	    }

	    @Override
	    public int getCount() {
	      return pageCount;
	    }

	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
	      View view = null;
	      if (position == 1) {
	        // If the pager drops and rebuilds this page, createClockTab runs again, replacing the
	        // clock thread and the battery registration.
	        view = createClockTab(null);
	        container.addView(view);
	      }
	      return view;
	    }

	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	      return view == object;
	    }
	  }

	 
	  /**
	   * Registered in onCreate and cleared with LISTEN_NONE in onDestroy.
	   */
	  public class MyPhoneStateListener extends PhoneStateListener {

	    MyPhoneStateListener() {
	    }

	    @Override
	    public void onCallStateChanged(int state, String incomingNumber) {

	      // Logs every state change along with the reported incoming number.
	      Log.d("MyPhoneListener", state + "   incoming no:" + incomingNumber);

	      // Ringing hides the lock, idle shows it again. Other states, such as an active call,
	      // leave it as it is.
	      if (state == TelephonyManager.CALL_STATE_RINGING) {
	        try {
	          MainLockScreenView.this.handlePhoneState(false);
	        } catch (Exception ex) {
	          // we cant do anything about it.
	          ex.printStackTrace();
	        }
	      }
	      else if(state==TelephonyManager.CALL_STATE_IDLE){
	        MainLockScreenView.this.handlePhoneState(true);
	      }
	    }

	  }

	  }
