/*
 * Shows device properties from Build, a one-time CPU usage reading and the battery level. The info
 * layout stays hidden behind a running progress indicator until the first battery broadcast
 * arrives. The receiver then stops the progress, fills in the level and shows the layout. The
 * receiver is registered on the host activity in onCreateView and unregistered in onDestroy.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.RandomAccessFile;

import today.applock.R;

public class SystemInfoFragment extends BaseFragment {
	
	private LinearLayout infoLayout;
	private ImageView progressBar;
	private TextView batteryText;
	
	/**
	 * Battery-changed is a sticky broadcast, so registering delivers the current value soon after
	 * the view is created; a missing "level" extra shows as 0%.
	 */
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver(){
		
		public void onReceive(Context context,Intent intent) {
		     int level = intent.getIntExtra("level", 0);
	          activity.stopProgress(progressBar);
	          batteryText.setText(String.valueOf(level)+"%");
	          infoLayout.setVisibility(View.VISIBLE);
	        }
	      };
	
	// samples /proc/stat twice and returns the busy share of the elapsed CPU time
	private float getCpuUsage() {
		// Stays 0 when reading fails with an IOException; a parse error from an unexpected line
		// propagates instead.
		float app_cpu_usage = 0.0f;
		try
		{
			RandomAccessFile file = new RandomAccessFile("/proc/stat", "r");
			// The aggregate line starts "cpu" plus two spaces, so splitting on one space leaves an
			// empty token at index 1: user, nice and system are at 2 to 4, idle at 5, and iowait,
			// irq and softirq at 6 to 8, counted here as busy.
			String[] load = file.readLine().split(" ");
			long idle1 = Long.parseLong(load[5]);
			long cpu1 = Long.parseLong(load[2])
					+ Long.parseLong(load[3]) + Long.parseLong(load[4])
					+ Long.parseLong(load[6]) + Long.parseLong(load[7])
					+ Long.parseLong(load[8]);
			try {
				// Blocks the calling thread, here the UI thread during onCreateView, for about 360
				// ms between the two samples.
				Thread.sleep(360);
			} catch (Exception e) {
				
			}
			// The proc file is regenerated on each read, so rereading from offset 0 gives fresh
			// counters.
			file.seek(0);
			String line = file.readLine();
			file.close();
			load = line.split(" ");
			long idle2 = Long.parseLong(load[5]);
			long cpu2 = Long.parseLong(load[2])
					+ Long.parseLong(load[3]) + Long.parseLong(load[4])
					+ Long.parseLong(load[6]) + Long.parseLong(load[7])
					+ Long.parseLong(load[8]);
			 
			// The cast makes this float division: 30 busy ticks and 70 idle ticks in the interval
			// give 30/100 = 0.3; if no ticks passed, 0/0 yields NaN.
			app_cpu_usage = (float) (cpu2 - cpu1) / ((cpu2 + idle2) - (cpu1 + idle1));
			
		} catch (IOException ex)
		{
			ex.printStackTrace();
		}
		return app_cpu_usage;
	}	
	
	/**
	 * Stores val in the arguments bundle; nothing in this class reads it back.
	 */
	public static SystemInfoFragment newInstance(int val) {
		
		SystemInfoFragment f=new SystemInfoFragment();
	    Bundle args=new Bundle();
	    args.putInt("val",val);
	    f.setArguments(args);
	    
	    return f;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.system_info, container, false);
		
		infoLayout = (LinearLayout) view.findViewById(R.id.systemInfoLayout);
		// INVISIBLE keeps the layout's space, so the screen does not shift when the battery level
		// arrives.
		infoLayout.setVisibility(View.INVISIBLE);
		progressBar = (ImageView) view.findViewById(R.id.pBar);
        activity.startProgress(progressBar);
		
		TextView txtManufacturer = (TextView) view
				.findViewById(R.id.txt_system_manufacturer);
		txtManufacturer.setText(Build.MANUFACTURER);

		TextView txtModel = (TextView) view.findViewById(R.id.txt_system_model);
		txtModel.setText(Build.MODEL);

		TextView txtHardWare = (TextView) view
				.findViewById(R.id.txt_system_hardware);
		txtHardWare.setText(Build.HARDWARE);

		TextView txtCPU = (TextView) view.findViewById(R.id.txt_system_cpu);
		txtCPU.setText(Build.CPU_ABI);

		TextView txtBoard = (TextView) view.findViewById(R.id.txt_system_board);
		txtBoard.setText(Build.DISPLAY);

		TextView txtCpuUsage = (TextView) view
				.findViewById(R.id.txt_system_cpuusage);
		// The fraction is scaled to a percentage, so a reading of 0.3 shows as roughly "30.0 %".
		txtCpuUsage.setText(String.valueOf(getCpuUsage() * 100) + " %");

		batteryText = (TextView) view.findViewById(R.id.txt_system_battery);
		// Registered on the activity, so the same receiver instance must be unregistered in
		// onDestroy.
		activity.registerReceiver(batteryReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

		return view;
	}
	
	
	
	@Override
	public void onDestroy() {		
		activity.unregisterReceiver(batteryReceiver);
		super.onDestroy();
	}

	
}
