/*
 * The constructor builds the whole view tree in code, an icon, a line of dots and a keypad, and
 * keeps it in content until onCreate installs it. Each key's listener edits the shared entered
 * buffer and redraws the dots from its length.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import today.applock.R;

/**
 * The PIN overlay shown over a locked app: a keypad whose fourth digit compares the entry with
 * the stored "pin" and, on a match, hands the dialog to the listener.
 */
public class PasscodeDialog extends Dialog {
    public interface UnlockListener {
        void onUnlocked(Dialog dialog);
    }

    /**
     * Holds at most four digits, because it is emptied whenever the fourth one arrives.
     */
    private final StringBuilder entered = new StringBuilder();

    private final View content;

    public PasscodeDialog(Context context, final UnlockListener listener, String packageName) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundResource(R.drawable.applock_1);
        ImageView icon = new ImageView(context);
        // If the package is not found, the stack trace is printed and the icon stays blank.
        try {
            icon.setImageDrawable(context.getPackageManager().getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        root.addView(icon);
        final TextView dots = new TextView(context);
        dots.setTextColor(Color.WHITE);
        dots.setTextSize(32);
        root.addView(dots);
        GridLayout keypad = new GridLayout(context);
        keypad.setColumnCount(3);
        // Three columns put the keys in rows 1 2 3, then 4 5 6, then 7 8 9, then C and 0.
        for (final char key : "123456789C0".toCharArray()) {
            Button button = new Button(context);
            button.setText(String.valueOf(key));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (key == 'C') {
                        entered.setLength(0);
                    } else {
                        entered.append(key);
                    }
                    // For example, keys 1, 2, 3 and 4 give "1234", which is compared with the
                    // stored pin. The buffer is emptied whether or not it matched, so a wrong
                    // entry just starts over.
                    if (entered.length() == 4) {
                        boolean right = entered.toString().equals(PrefsUtil.getString(getContext(), "pin"));
                        entered.setLength(0);
                        if (right) {
                            listener.onUnlocked(PasscodeDialog.this);
                        }
                    }
                    // The buffer is 0 to 3 long at this point, so substring never runs past the
                    // four dots.
                    dots.setText("••••".substring(0, entered.length()));
                }
            });
            keypad.addView(button);
        }
        root.addView(keypad);
        content = root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(content);
    }
}
