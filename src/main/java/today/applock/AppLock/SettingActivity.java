/*
 * Settings screen whose rows flip stored preference flags or open other screens when tapped.
 * onCreate inflates the layout, initViews looks up the toolbar, rows and icons, setListeners wires
 * each row, and the stored flags are then read back to set each icon and selected state. That
 * order matters, because the listeners and the restore step use fields that initViews fills. The
 * valid_edapplock flag written here is the one RetriveRunningAppService checks before it opens a
 * lock screen.
 */
package today.applock.AppLock;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import today.applock.R;

import unnamed.BaseActivity2;
import unnamed.PrefsUtil;

public class SettingActivity extends BaseActivity2 {
	Toolbar toolbar;
	RelativeLayout moreLayout, rateLayout, changeEmailLayout, lockScreenLayout, secretChatLayout, aboutUsLayout, hideAppLayout, soundLayout, edAppLockLayout, appReminderLayout, installAlertLayout, cleanupLayout;
	ImageView lockUnlockIcon, soundIcon, hideAppBtn, appReminderIcon, installAlertIcon, cleanupIcon, adFreeIcon;

        /**
         * Must run after setContentView, since every findViewById here searches the inflated
         * fragment_setting layout.
         */
        public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Setting");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns RESULT_OK to the caller before closing on the toolbar's up arrow.
                setResult(RESULT_OK);
                SettingActivity.this.finish();
            }
        });
        secretChatLayout = (RelativeLayout) findViewById(R.id.lout_ssecret_chat);
        lockScreenLayout = (RelativeLayout) findViewById(R.id.lout_slockscreen);
        adFreeIcon = (ImageView)findViewById(R.id.iv_adfree);
        edAppLockLayout = (RelativeLayout) findViewById(R.id.lout_edapplock);
        soundLayout = (RelativeLayout) findViewById(R.id.lout_sound);
        rateLayout = (RelativeLayout) findViewById(R.id.lout_rate);
        moreLayout = (RelativeLayout) findViewById(R.id.lout_more);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.laout_aboutus);
        appReminderLayout = (RelativeLayout) findViewById(R.id.lout_AppRminder);
        installAlertLayout = (RelativeLayout) findViewById(R.id.lout_installalert);
        cleanupLayout = (RelativeLayout) findViewById(R.id.lout_cleanup);
        hideAppLayout = (RelativeLayout) findViewById(R.id.hideapp);
        changeEmailLayout = (RelativeLayout) findViewById(R.id.lout_changeemail);
        lockUnlockIcon = (ImageView) findViewById(R.id.ivlockunlock);
        soundIcon = (ImageView) findViewById(R.id.sound);
        hideAppBtn = (ImageView) findViewById(R.id.hideappbtn);
        appReminderIcon = (ImageView) findViewById(R.id.ivappRminder);
        installAlertIcon = (ImageView) findViewById(R.id.ivInstallAlert);
        cleanupIcon = (ImageView) findViewById(R.id.ivCleanup);
        String modelName = Build.MANUFACTURER + " " + Build.MODEL;
        Log.e("model no", "" + modelName);
        // contains is case-sensitive, so the hide-app row disappears only when the manufacturer
        // and model string holds the lowercase "samsung".
        if (modelName.contains("samsung")) {
            hideAppLayout.setVisibility(View.GONE);
        } else {
            hideAppLayout.setVisibility(View.VISIBLE);
        }
    }

	public void setListeners() {
		changeEmailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(SettingActivity.this, AppChangeEmailActivity.class);
				startActivity(in);
			}
		});
		cleanupLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A stored 1 for cleanup_reminder flips to 0 with the sound_on icon, and anything
				// else flips to 1 with sound_off. onCreate uses the same mapping when it restores
				// the icon.
				if (PrefsUtil.getIntSetting(getApplicationContext(), "cleanup_reminder") == 1) {
					PrefsUtil.putIntSetting(getApplicationContext(), "cleanup_reminder", 0);
					cleanupIcon.setImageResource(R.drawable.sound_on);
				} else {
					PrefsUtil.putIntSetting(getApplicationContext(), "cleanup_reminder", 1);
					cleanupIcon.setImageResource(R.drawable.sound_off);
				}
			}
		});
		installAlertLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// app_install_alert pairs its icons the other way round from the two reminder
				// rows: 1 shows sound_on and 0 shows sound_off, matching onCreate.
				if (PrefsUtil.getIntSetting(getApplicationContext(), "app_install_alert") == 1) {
					PrefsUtil.putIntSetting(getApplicationContext(), "app_install_alert", 0);
					installAlertIcon.setImageResource(R.drawable.sound_off);
				} else {
					PrefsUtil.putIntSetting(getApplicationContext(), "app_install_alert", 1);
					installAlertIcon.setImageResource(R.drawable.sound_on);
				}
			}
		});
		appReminderLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// new_app_reminder toggles like cleanup_reminder, with sound_on for 0 and
				// sound_off for 1.
				if (PrefsUtil.getIntSetting(getApplicationContext(), "new_app_reminder") == 1) {
					PrefsUtil.putIntSetting(getApplicationContext(), "new_app_reminder", 0);
					appReminderIcon.setImageResource(R.drawable.sound_on);
				} else {
					PrefsUtil.putIntSetting(getApplicationContext(), "new_app_reminder", 1);
					appReminderIcon.setImageResource(R.drawable.sound_off);
				}
			}
		});
		// onCreate restores the selected state from preferences, so a tap flips the stored flag.
		edAppLockLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Storing 1 here makes RetriveRunningAppService set its "Lock" flag without
				// opening the lock screen; 0 lets it launch the lock screen.
				if (edAppLockLayout.isSelected()) {
					edAppLockLayout.setSelected(false);
					lockUnlockIcon.setImageResource(R.drawable.lock_unlock);
					PrefsUtil.putInt(SettingActivity.this, "valid_edapplock", 0);
				} else {
					edAppLockLayout.setSelected(true);
					lockUnlockIcon.setImageResource(R.drawable.edapplock);
					PrefsUtil.putInt(SettingActivity.this, "valid_edapplock", 1);
				}
			}
		});
		soundLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same selected-state toggle, with param_valid_sound set to 1 paired with
				// the sound_off icon.
				if (soundLayout.isSelected()) {
					soundLayout.setSelected(false);
					soundIcon.setImageResource(R.drawable.sound_on);
					PrefsUtil.putInt(SettingActivity.this, "param_valid_sound", 0);
				} else {
					soundLayout.setSelected(true);
					soundIcon.setImageResource(R.drawable.sound_off);
					PrefsUtil.putInt(SettingActivity.this, "param_valid_sound", 1);
				}
			}
		});
		rateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the store page address from this app's own package name, so it follows
				// whatever package the build uses.
				String url = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
		moreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The address comes from the more_from_us string resource, so it can change
				// without code edits.
				final String url = getString(R.string.more_from_us);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
		aboutUsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		hideAppLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, AppIconHideActivity.class));
			}
		});
		lockScreenLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens another product's store page through whichever app handles that URI.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.example.productone"));
				startActivity(intent);
			}
		});
		secretChatLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.example.producttwo"));
				startActivity(intent);
			}
		});
        adFreeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.example.productthree"));
                startActivity(intent);
            }
        });
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_setting);
		initViews();
		setListeners();
		// The lock and sound flags are read through PrefsUtil.getInt and the other three through
		// getIntSetting, each with the same accessor its listener writes with. Only these two rows
		// also get setSelected, because only their listeners test the view's selected state.
		if (PrefsUtil.getInt(this, "valid_edapplock") == 0) {
			lockUnlockIcon.setImageResource(R.drawable.lock_unlock);
		} else {
			lockUnlockIcon.setImageResource(R.drawable.edapplock);
			edAppLockLayout.setSelected(true);
		}
		if (PrefsUtil.getInt(this, "param_valid_sound") == 0) {
			soundIcon.setImageResource(R.drawable.sound_on);
		} else {
			soundIcon.setImageResource(R.drawable.sound_off);
			soundLayout.setSelected(true);
		}
		if (PrefsUtil.getIntSetting(this, "new_app_reminder") == 0) {
			appReminderIcon.setImageResource(R.drawable.sound_on);
		} else {
			appReminderIcon.setImageResource(R.drawable.sound_off);
		}
		if (PrefsUtil.getIntSetting(this, "app_install_alert") == 0) {
			installAlertIcon.setImageResource(R.drawable.sound_off);
		} else {
			installAlertIcon.setImageResource(R.drawable.sound_on);
		}
		if (PrefsUtil.getIntSetting(this, "cleanup_reminder") == 0) {
			cleanupIcon.setImageResource(R.drawable.sound_on);
		} else {
			cleanupIcon.setImageResource(R.drawable.sound_off);
		}
	}

    @Override
    protected void onStart() {
        super.onStart();
    }
}
