/*
 * Starts AppCheckServices on every broadcast this receiver gets. After boot it starts the service
 * a second time unless the valid_edapplock integer setting equals 1; a repeat start on a running
 * service only delivers another onStartCommand.
 */
package today.applock.ServiceReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import today.applock.AppLock.AppCheckServices;

import unnamed.PrefsUtil;

public class RebootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, AppCheckServices.class));
		if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) 
		{
			int lockFlag=PrefsUtil.getInt(context,"valid_edapplock");
			if(lockFlag!=1)
			{
			if(Build.VERSION.SDK_INT==Build.VERSION_CODES.LOLLIPOP_MR1){}
		Intent pushIntent = new Intent(context, AppCheckServices.class);
		context.startService(pushIntent);}
			
		}		
	}

}
