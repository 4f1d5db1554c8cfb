/*
 * Kills the background processes of each app stored in the database, then records the app on top
 * of the task stack with a counter and a timestamp. The database is closed on both exit paths.
 */
package today.applock.RAMCleaner.services;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import unnamed.ListEntry;
import unnamed.MemBoostDbHelper;
import unnamed.RunningAppInfo;

public class AutoKillAppService extends IntentService {

	MemBoostDbHelper dbHelper;

	public AutoKillAppService() {
		super("MEM BOOST");
	}

	@Override
	protected void onHandleIntent(Intent arg0) {

		dbHelper = new MemBoostDbHelper(this, "mem_boost.db",
				1);
		if (!dbHelper.database.isOpen())
			dbHelper.openDatabase();

		ArrayList<RunningAppInfo> list = dbHelper.getAllRunningApps();

		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		int i = 0;
		while (i < list.size()) {

			am.killBackgroundProcesses(list.get(i).getPackageName());

			// Thread.interrupted also clears the flag; when interrupted, the database is closed
			// and the recording below is skipped.
			if (Thread.interrupted()) {
				dbHelper.close();
				return;
			}

			i++;
		}

		String myPackageName = this.getPackageName();

		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		String currentApp = manager.getRunningTasks(1).get(0).topActivity
				.getPackageName();

		// do not record itself
		if (!myPackageName.equals(currentApp)) {

			// A new entry starts at 1; an existing one is incremented, and a stored value of 10000
			// or more is first reset, so 10000 becomes 1001 and 5 becomes 6.
			int position = 1;
			boolean editMode = false;
			ListEntry c = dbHelper.findEntry(currentApp);
			if (c != null) {
				position = c.getPosition();
				if (position >= 10000)
					position = 1000;
				position++;
				editMode = true;
			} else {
				c = new ListEntry();
			}

			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"dd-M-yyyy HH:mm:ss");
			c.setLabel(currentApp);
			c.setPosition(position);
			c.setPath(dateFormat.format(Calendar.getInstance().getTime()));
			// editMode is true only when the entry was found, so an existing row is updated rather
			// than a new one added.
			dbHelper.saveEntry(c, editMode);
		}
		dbHelper.close();
		return;
	}
}
