/*
 * Activity that only sets the cleaner layout as its content and inherits everything else from
 * BaseActivity2.
 */
package today.applock.Cleaner.activity;

import android.os.Bundle;

import today.applock.R;

import unnamed.BaseActivity2;

public class CleanerActivity extends BaseActivity2 {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.cleaner_activity);
  }
}
