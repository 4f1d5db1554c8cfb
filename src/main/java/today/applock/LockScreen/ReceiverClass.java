/*
 * Starts the lock service and opens the lock screen activity when the "lock" setting is on
 * (default true) and the broadcast is screen on, screen off or boot completed. Any other action,
 * or a disabled setting, does nothing.
 */
package today.applock.LockScreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ReceiverClass  extends BroadcastReceiver{

	private SharedPreferences prefs;


	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Read on every broadcast, so turning the setting off takes effect at the next event.
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean isEnable = prefs.getBoolean("lock", true);
		if(isEnable)
		{

			if(intent.getAction().equals(Intent.ACTION_SCREEN_ON))
			{
				Intent lockService = new Intent(context,ServiceClass.class);
				context.startService(lockService);
				
				Intent intent1=new Intent(context,MainLockScreenView .class);
				// NEW_TASK is needed because the context may not be an activity; CLEAR_TOP clears
				// activities above an existing lock screen in its task.
				intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent1);

			}
			else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
			{
				Intent lockService=new Intent(context,ServiceClass.class);
				context.startService(lockService);
				
				Intent intent1=new Intent(context, MainLockScreenView .class);
				intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent1);

			}
			else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
			{
				Intent lockService=new Intent(context,ServiceClass.class);
				context.startService(lockService);
				
				Intent intent1=new Intent(context,MainLockScreenView .class);
				intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent1);

			}
		}
		
	} 
}
