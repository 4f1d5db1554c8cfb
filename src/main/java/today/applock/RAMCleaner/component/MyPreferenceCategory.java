/*
 * Preference category that behaves exactly like PreferenceCategory: all three constructors pass
 * their arguments straight to the parent, and onBindView only calls the parent's binding, so the
 * category row is unchanged.
 */
package today.applock.RAMCleaner.component;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;

public class MyPreferenceCategory extends PreferenceCategory {

	public MyPreferenceCategory(Context context) {
		super(context);
	}

	public MyPreferenceCategory(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MyPreferenceCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
	}
}
