/*
 * Wraps a Lock9View as the dialog's content. Its completion callback compares the drawn pattern
 * string with the same "pin" preference that PasscodeDialog reads, and dismisses the dialog on a
 * match.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import today.applock.LockView.Lock9View;
import today.applock.R;

/**
 * The pattern overlay shown over a locked app: it dismisses itself when the drawn pattern equals
 * the stored "pin".
 */
public class PatternLockDialog extends Dialog {
    public interface Listener {
    }

    private final View content;

    public PatternLockDialog(Context context, Listener listener, String packageName) {
        super(context);
        Lock9View patternView = new Lock9View(context, null);
        patternView.setBackgroundResource(R.drawable.applock_1);
        patternView.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onComplete(String pattern) {
                // A pattern that does not match leaves the dialog showing, with no message.
                if (pattern.equals(PrefsUtil.getString(getContext(), "pin"))) {
                    dismiss();
                }
            }
        });
        content = patternView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view built in the constructor is installed here, when the dialog is first created.
        setContentView(content);
    }
}
