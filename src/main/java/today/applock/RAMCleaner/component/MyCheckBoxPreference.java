/*
 * Check box preference that behaves exactly like CheckBoxPreference: all three constructors pass
 * their arguments straight to the parent, and onBindView only calls the parent's binding, so the
 * row looks and acts unchanged.
 */
package today.applock.RAMCleaner.component;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

public class MyCheckBoxPreference extends CheckBoxPreference {

	public MyCheckBoxPreference(Context context) {
		super(context);
	}

	public MyCheckBoxPreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MyCheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
	}
}
