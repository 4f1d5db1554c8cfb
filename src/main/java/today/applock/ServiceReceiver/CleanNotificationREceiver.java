package today.applock.ServiceReceiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import unnamed.PrefsUtil;

public class CleanNotificationREceiver extends BroadcastReceiver {
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
         this.context=context;
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Uses the top task to check whether this app is in the foreground; when it is not and the
        // cleanup reminder flag is 0, the branch has no body. Since Lollipop the list holds only
        // this app's own tasks, none when it has none.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        ComponentName cn = tasks.isEmpty() ? new ComponentName("", "") : tasks.get(0).topActivity;
        if(!cn.getPackageName().equalsIgnoreCase(context
                .getPackageName()))
        {
            int cr_set=PrefsUtil.getIntSetting(context,"cleanup_reminder");
            if(cr_set==0)
            {
            }
        }



    }


}
