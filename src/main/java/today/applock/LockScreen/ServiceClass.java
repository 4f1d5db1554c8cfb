/*
 * Keeps a ReceiverClass registered for screen-on broadcasts while the service runs. Screen-on
 * broadcasts reach only receivers registered at runtime, and START_STICKY asks the system to
 * recreate the service after it is killed, which registers the receiver again.
 */
package today.applock.LockScreen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class ServiceClass extends Service {

    private BroadcastReceiver screenReceiver;
	@Override
	public IBinder onBind(Intent intent) {

		// Started, never bound, so no binder is returned.
		return null;
	}
	
	 @Override  
	  public void onCreate()  
	  {  
	    IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);  
	    
	    screenReceiver = new ReceiverClass();  
	    registerReceiver(screenReceiver, filter);  
	    super.onCreate();  
	  }  
	  
	  @Override  
	  public void onDestroy()  
	  {  
	    // Pairs with the registration in onCreate.
	    unregisterReceiver(screenReceiver);    
	    super.onDestroy();  
	  }  
	  
	  @Override  
	  public void onStart(Intent intent, int startid)  
	  {  
	    super.onStart(intent, startid);  
	  }  
	  
	  @Override  
	  public int onStartCommand(Intent intent, int flags, int startId)  
	  {  
	    return START_STICKY;  
	  }
}
