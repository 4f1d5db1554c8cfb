package today.applock.ServiceReceiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class onNotificationReceiver extends BroadcastReceiver {
    Context context;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context=context;
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads the top task to test whether this app is in the foreground; the branch taken when
        // it is not has no body. Since Lollipop the list holds only this app's own tasks, none when
        // it has none.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        String foregroundTaskPackageName = tasks.isEmpty() ? "" : tasks.get(0).topActivity.getPackageName();
        if (!foregroundTaskPackageName.equalsIgnoreCase(context
                .getPackageName())) {
        }



    }
}
