/*
 * Builds a settings screen as a fragment. onCreateView inflates the layout, calls
 * SessionStore.initPrefs, looks up every view in initViews and wires listeners in
 * setClickListeners, then sets each toggle icon from the stored integer flags. The view fields are
 * shared by these steps, so initViews has to run first, or the listeners and icon updates would
 * dereference null fields. The lock and sound rows keep their on/off state in the row's selected
 * state and save it with putInt. The three reminder rows flip a value read with getIntSetting and
 * written with putIntSetting. The remaining rows start activities or view intents.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import today.applock.AppLock.AppChangeEmailActivity;
import today.applock.AppLock.AppIconHideActivity;
import today.applock.R;

public class LockScreenFragment extends Fragment {

    /**
     * Every view field is assigned only in initViews and stays null until onCreateView has run it.
     */
    ImageView adFreeIcon,cleanupIcon;
    ImageView lockUnlockIcon;
    ImageView soundIcon,newAppReminderIcon,installAlertIcon;
    RelativeLayout appLockLayout;
    RelativeLayout soundLayout;
    RelativeLayout rateLayout;
    RelativeLayout moreLayout;
    RelativeLayout aboutUsLayout;
    RelativeLayout secretChatLayout;
    RelativeLayout lockScreenLayout;
    RelativeLayout hideAppLayout,newAppReminderLayout,installAlertLayout,cleanupLayout,changeEmailLayout;
    ImageView hideAppButton;

    /**
     * Dereferences every layout field, so it must follow initViews. Each listener calls
     * getActivity() when clicked, so it relies on the fragment still being attached at that
     * moment.
     */
    public void setClickListeners(){
        changeEmailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iChangeEmail = new Intent(getActivity(), AppChangeEmailActivity.class);
                startActivity(iChangeEmail);
            }
        });
        cleanupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any stored value other than 1 becomes 1, and 1 becomes 0. For example, stored 0
                // writes 1 and shows sound_off, and the next click reads 1, writes 0 and shows
                // sound_on, which matches the restore step in onCreateView.
                int new_app_reminder = PrefsUtil.getIntSetting(getActivity(), "cleanup_reminder");
                if(new_app_reminder==1){
                   PrefsUtil.putIntSetting(getActivity(), "cleanup_reminder", 0);
                    cleanupIcon.setImageResource(R.drawable.sound_on);
                }
                else {
                    PrefsUtil.putIntSetting(getActivity(), "cleanup_reminder", 1);
                    cleanupIcon.setImageResource(R.drawable.sound_off);

                }

            }
        });
        installAlertLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flip as the cleanup row, but the icon mapping is reversed: a stored 1 shows
                // sound_on and 0 shows sound_off. This matches how onCreateView restores this key.
                int new_app_reminder = PrefsUtil.getIntSetting(getActivity(), "app_install_alert");
                if(new_app_reminder==1){
                    PrefsUtil.putIntSetting(getActivity(), "app_install_alert", 0);
                    installAlertIcon.setImageResource(R.drawable.sound_off);
                }
                else {
                    PrefsUtil.putIntSetting(getActivity(), "app_install_alert", 1);
                    installAlertIcon.setImageResource(R.drawable.sound_on);

                }
            }
        });
        newAppReminderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored 1 is flipped to 0 with sound_on shown, and anything else becomes 1 with
                // sound_off. onCreateView also shows sound_on for 0.
                int new_app_reminder = PrefsUtil.getIntSetting(getActivity(), "new_app_reminder");
                if(new_app_reminder==1){
                    PrefsUtil.putIntSetting(getActivity(), "new_app_reminder", 0);
                    newAppReminderIcon.setImageResource(R.drawable.sound_on);
                }
                else {
                    PrefsUtil.putIntSetting(getActivity(), "new_app_reminder", 1);
                    newAppReminderIcon.setImageResource(R.drawable.sound_off);

                }
            }
        });
        appLockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value follows the view's selected state, not the stored value. The key
                // is written with putInt here and read with getInt in onCreateView.
                if (appLockLayout.isSelected()) {
                    appLockLayout.setSelected(false);
                    lockUnlockIcon.setImageResource(R.drawable.lock_unlock);
                    PrefsUtil.putInt(getActivity(), "valid_edapplock", 0);

                } else {
                    appLockLayout.setSelected(true);
                    lockUnlockIcon.setImageResource(R.drawable.edapplock);
                    PrefsUtil.putInt(getActivity(), "valid_edapplock", 1);

                }
            }
        });

        // Like the lock row, the next value comes from the row's selected state. Selected means 1
        // with sound_off shown, which matches onCreateView, where a nonzero flag marks the row
        // selected.
        soundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundLayout.isSelected()) {
                    soundLayout.setSelected(false);
                    soundIcon.setImageResource(R.drawable.sound_on);
                    PrefsUtil.putInt(getActivity(), "param_valid_sound", 0);
                } else {
                    soundLayout.setSelected(true);
                    soundIcon.setImageResource(R.drawable.sound_off);
                    PrefsUtil.putInt(getActivity(), "param_valid_sound", 1);
                }
            }
        });
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store address is built from the running package name, so it follows whatever
                // package id the app is installed under.
                String rateLink = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                rateIntent.setData(Uri.parse(rateLink));
                startActivity(rateIntent);
            }
        });
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target URI comes from the more_from_us string resource, so it can change
                // without code edits.
                String offerLink = getString(R.string.more_from_us);
                Intent link = new Intent(Intent.ACTION_VIEW);
                link.setData(Uri.parse(offerLink));
                startActivity(link);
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

                // Started through the host activity rather than the fragment's own startActivity.
                Intent i = new Intent(getActivity(), AppIconHideActivity.class);
                getActivity().startActivity(i);
            }
        });
        lockScreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a market: URI needs an installed app that handles that scheme.
                // Without one, startActivity throws ActivityNotFoundException.
                Intent link = new Intent(Intent.ACTION_VIEW);
                link.setData(Uri.parse("market://details?id=com.applock.lockscreen"));
                startActivity(link);
            }
        });
        secretChatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent link = new Intent(Intent.ACTION_VIEW);
                link.setData(Uri.parse("market://details?id=com.applock.secretchat"));
                startActivity(link);
            }
        });
        // The ad-free action is attached to an icon rather than a row layout.
        adFreeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent link = new Intent(Intent.ACTION_VIEW);
                link.setData(Uri.parse("market://details?id=com.amazing.secreateapplockpro"));
                startActivity(link);
            }
        });

    }

    /**
     * Casts the host to BaseActivity2 to set the action bar title, so this fragment can only be
     * hosted by that activity type.
     */
    public void initViews(View view){
        ((BaseActivity2) getActivity()).getSupportActionBar().setTitle("Setting");
        secretChatLayout=(RelativeLayout)view.findViewById(R.id.lout_ssecret_chat);
        lockScreenLayout=(RelativeLayout)view.findViewById(R.id.lout_slockscreen);
        adFreeIcon=(ImageView)view.findViewById(R.id.iv_adfree);

        appLockLayout = (RelativeLayout) view.findViewById(R.id.lout_edapplock);
        soundLayout = (RelativeLayout) view.findViewById(R.id.lout_sound);
        rateLayout = (RelativeLayout) view.findViewById(R.id.lout_rate);
        moreLayout = (RelativeLayout) view.findViewById(R.id.lout_more);
        aboutUsLayout = (RelativeLayout) view.findViewById(R.id.laout_aboutus);
        newAppReminderLayout = (RelativeLayout) view.findViewById(R.id.lout_AppRminder);
        installAlertLayout = (RelativeLayout) view.findViewById(R.id.lout_installalert);
        cleanupLayout = (RelativeLayout) view.findViewById(R.id.lout_cleanup);

        hideAppLayout=(RelativeLayout)view.findViewById(R.id.hideapp);
        changeEmailLayout=(RelativeLayout)view.findViewById(R.id.lout_changeemail);
        lockUnlockIcon = (ImageView) view.findViewById(R.id.ivlockunlock);
        soundIcon = (ImageView) view.findViewById(R.id.sound);
        hideAppButton=(ImageView)view.findViewById(R.id.hideappbtn);
        newAppReminderIcon=(ImageView)view.findViewById(R.id.ivappRminder);
        installAlertIcon=(ImageView)view.findViewById(R.id.ivInstallAlert);
        cleanupIcon=(ImageView)view.findViewById(R.id.ivCleanup);

        // Manufacturer and model are joined with a space. contains() is case-sensitive, so only a
        // lowercase spelling in the joined string hides the row.
        String myDeviceModel = android.os.Build.MANUFACTURER+" "+ android.os.Build.MODEL;
        Log.e("model no",""+myDeviceModel);
        // Hiding the app icon is not offered on Samsung devices
        if(myDeviceModel.contains("samsung")){
            hideAppLayout.setVisibility(View.GONE);
        }else {
            hideAppLayout.setVisibility(View.VISIBLE);
        }

    }
    @Override
    public void onActivityResult( int requestCode, int resultCode,Intent data) {
        // Only forwards to the superclass. The result is not otherwise used here.
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);

        SessionStore.initPrefs(getActivity());
        initViews(rootView);
        setClickListeners();
        // Icons and selected states are restored from the stored flags. Only 0 shows the unlocked
        // icon, and every other value shows the locked one.
        int lockFlag = PrefsUtil.getInt(getActivity(), "valid_edapplock");
        if(lockFlag==0){
            lockUnlockIcon.setImageResource(R.drawable.lock_unlock);
        }
        else{
            lockUnlockIcon.setImageResource(R.drawable.edapplock);
            appLockLayout.setSelected(true);
        }

        // A nonzero flag marks the row selected, so the first click in soundLayout's listener
        // switches the flag back to 0.
        int soundFlag = PrefsUtil.getInt(getActivity(), "param_valid_sound");
        if(soundFlag==0){
            soundIcon.setImageResource(R.drawable.sound_on);
        }
        else{
            soundIcon.setImageResource(R.drawable.sound_off);
            soundLayout.setSelected(true);
        }
        // The reminder rows are not given a selected state. Their listeners read the stored
        // setting on every click instead.
        int new_app_reminder= PrefsUtil.getIntSetting(getActivity(), "new_app_reminder");
        if(new_app_reminder==0){
            newAppReminderIcon.setImageResource(R.drawable.sound_on);
        }
        else{
            newAppReminderIcon.setImageResource(R.drawable.sound_off);
        }

        int new_install_alert= PrefsUtil.getIntSetting(getActivity(), "app_install_alert");
        if(new_install_alert==0){
            installAlertIcon.setImageResource(R.drawable.sound_off);
        }
        else{
            installAlertIcon.setImageResource(R.drawable.sound_on);
        }
        int cleanupReminder = PrefsUtil.getIntSetting(getActivity(), "cleanup_reminder");
        if(cleanupReminder==0){
            cleanupIcon.setImageResource(R.drawable.sound_on);
        }
        else{
            cleanupIcon.setImageResource(R.drawable.sound_off);
        }

        return rootView;
    }

    @Override
    public void onStart() {

        // Only delegates to the superclass.
        super.onStart();
    }
}
