/*
 * Service that shows a full-screen PasscodeDialog, for the package that
 * AppCheckServices.currentPackage holds, as soon as it is created, followed by a short toast. Back
 * and touches outside the dialog cannot cancel it; only the unlock callback dismisses it. Binding
 * is not supported.
 */
package today.applock.ServiceReceiver;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import today.applock.AppLock.AppCheckServices;

import unnamed.PasscodeDialog;

public class LockerService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();

        // Built in onCreate, so the dialog appears once per service creation; further startService
        // calls on a running instance do not show it again.
        PasscodeDialog passcodeDialog = new PasscodeDialog(getApplicationContext(), new PasscodeDialog.UnlockListener() {
            @Override
            public void onUnlocked(Dialog dialog) {
                dialog.dismiss();
            }
        }, AppCheckServices.currentPackage);
        passcodeDialog.setCanceledOnTouchOutside(false);
        passcodeDialog.setCancelable(false);
        passcodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A TYPE_PHONE window lets a dialog owned by a service appear over other apps, which needs
        // overlay permission.
        passcodeDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        passcodeDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        passcodeDialog.getWindow().setGravity(Gravity.CENTER);
        passcodeDialog.show();
        Toast.makeText(getApplicationContext(),"show dialog",Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
