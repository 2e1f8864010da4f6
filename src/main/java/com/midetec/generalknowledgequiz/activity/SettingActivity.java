/*
 * Shows a settings screen with sound, vibration and music switches whose state is stored through
 * PreferenceHelper, plus actions to rate, share or browse more apps in the Play Store.
 * viewClickHandler maps each clicked view id to an action. Each toggle method flips a cached
 * boolean, saves it, then calls its update method, which re-reads the preference, sets the switch
 * and resyncs the boolean. Music also starts or pauses through AppController. Turning music on or
 * off through its switch may ask for READ_PHONE_STATE so that a call-state listener can pause
 * music during calls; onDestroy unregisters that listener.
 */
package com.midetec.generalknowledgequiz.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.midetec.generalknowledgequiz.AppController;
import com.midetec.generalknowledgequiz.R;
import com.midetec.generalknowledgequiz.helper.PreferenceHelper;

public class SettingActivity extends AppCompatActivity {
    private Context context;
    private Dialog dialog;
    /**
     * Cached copies of the three preferences; each is reassigned from PreferenceHelper by its
     * update method, so they match storage after every toggle.
     */
    private boolean musicEnabled;
    private SwitchCompat soundCheckbox;
    private boolean soundEnabled;
    private boolean vibrationEnabled;
    private SwitchCompat vibrationCheckbox, musicCheckbox;
    private TextView okButton;
    /**
     * Stays null until registerPhoneStateListener runs; a non-null value marks the listener as
     * already registered.
     */
    private PhoneStateListener phoneStateListener;

    private void shareApp(final String subject, final String Text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The body is always the store link for this package, for example ending in
        // details?id=com.midetec.generalknowledgequiz; only the subject comes from the caller.
        String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
    }

    private void initViews() {
        soundCheckbox = findViewById(R.id.sound_checkbox);
        vibrationCheckbox = findViewById(R.id.vibration_checkbox);
        musicCheckbox = findViewById(R.id.show_music_checkbox);
        okButton = findViewById(R.id.ok);

        // These calls read preferences and dereference the switches, so they must follow the
        // findViewById calls above, and initViews must run after setContentView.
        updateSoundSwitch();
        updateVibrationSwitch();
        updateMusicSwitch();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); //close current activity, and it will call onDestroy
                // Called after finish so the exit animation applies to this screen closing.
                overridePendingTransition(R.anim.open_next, R.anim.close_next);

            }
        });

    }

    private void openMoreApps() {
        try {
            // The market: scheme needs a store app to handle it; without one, startActivity throws
            // ActivityNotFoundException and the web URL below is opened instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Publisher"));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://play.google.com/store/apps/developer?id=%s", "Example+Publisher"))));
        }
    }

    private void registerPhoneStateListener() {

        if (phoneStateListener != null) {
            return;
        }
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {

                // Only ringing and off-hook pause music; returning to idle does not resume it.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Incoming call: Pause music
                    AppController.pauseMusic();
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    //A call is dialing, active or on hold
                    AppController.pauseMusic();
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // One listener for this screen, registered once and released in onDestroy.
        // getSystemService may return null, hence the check.
        TelephonyManager mgr = (TelephonyManager) AppController.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Flips and saves the music preference. updateMusicSwitch then re-reads it, which resyncs
     * musicEnabled and the switch.
     */
    private void toggleMusic() {

        musicEnabled = !musicEnabled;

        // Starts or pauses music at once; updateMusicSwitch below then calls playMusic or
        // pauseMusic again for the same state.
        if (musicEnabled) {
            PreferenceHelper.setMusicEnabled(context, true);
            AppController.playMusic();

        } else {
            PreferenceHelper.setMusicEnabled(context, false);
            AppController.pauseMusic();
        }
        updateMusicSwitch();

    }

    private void toggleSound() {

        // Example: stored true flips to false, is saved, then updateSoundSwitch reads false,
        // unchecks the switch and leaves soundEnabled false.
        soundEnabled = !soundEnabled;
        PreferenceHelper.setSoundEnabled(context, soundEnabled);
        updateSoundSwitch();

    }

    private void toggleVibration() {

        vibrationEnabled = !vibrationEnabled;
        PreferenceHelper.setVibrationEnabled(context, vibrationEnabled);
        updateVibrationSwitch();

    }

    private void rateApp() {
        try {

            // Same pattern as openMoreApps: try the store app first, and fall back to the web page
            // if no activity can handle the market: URI.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName()));
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
            startActivity(rateIntent);
        }
    }

    /**
     * Besides setting the switch, this plays or pauses music, so opening the screen with the
     * preference on starts music through initViews.
     */
    protected void updateMusicSwitch() {

        if (PreferenceHelper.isMusicEnabled(context)) {
            AppController.playMusic();
            musicCheckbox.setChecked(true);
        } else {
            AppController.pauseMusic();
            musicCheckbox.setChecked(false);
        }
        // musicEnabled mirrors the music preference, so toggleMusic flips from the stored value and
        // not from a stale one.
        musicEnabled = PreferenceHelper.isMusicEnabled(context);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 matches the request made for the music switch; a denial leaves the music
        // toggle in place but registers no call listener.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            registerPhoneStateListener();
        }
    }

    @Override
    public void onBackPressed() {

        // Set before super.onBackPressed, which finishes the activity.
        overridePendingTransition(R.anim.close_next, R.anim.open_next);

        super.onBackPressed();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_setting);

        context = this;
        // Stores this screen in AppController's static currentActivity field.
        AppController.currentActivity = this;

        initViews();
    }

    @Override
    public void onDestroy() {
        if (context != null) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            TelephonyManager mgr = (TelephonyManager) AppController.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (phoneStateListener != null && mgr != null) {
                // LISTEN_NONE stops callbacks for this listener; the anonymous listener holds a
                // reference to this activity, so it must be detached from the telephony service
                // here.
                mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            // Nulling the switches lets update methods fail fast if called after destruction,
            // instead of touching old views.
            vibrationCheckbox = null;
            musicCheckbox = null;
            soundCheckbox = null;
            context = null;
            super.onDestroy();
        }
    }

    /**
     * Nothing extra is saved because every switch is rebuilt from stored preferences in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

    }

    protected void updateSoundSwitch() {
        if (PreferenceHelper.isSoundEnabled(context)) {
            soundCheckbox.setChecked(true);
        } else {
            soundCheckbox.setChecked(false);
        }
        // Re-read rather than taken from the switch, so soundEnabled follows storage even if the
        // switch and the field disagreed.
        soundEnabled = PreferenceHelper.isSoundEnabled(context);

    }

    protected void updateVibrationSwitch() {
        if (PreferenceHelper.isVibrationEnabled(context)) {
            vibrationCheckbox.setChecked(true);
        } else {
            vibrationCheckbox.setChecked(false);
        }
        // Keeps vibrationEnabled in step with storage for the next toggleVibration.
        vibrationEnabled = PreferenceHelper.isVibrationEnabled(context);

    }

    public void viewClickHandler(View v) {
        // Cases ending in return skip the closing transition; moreapp_layout and rate_layout use
        // break, so the animation below runs after the store activity starts.
        switch (v.getId()) {
            // This row toggles music without the permission request made for show_music_checkbox,
            // so no call listener is registered from here.
            case R.id.show_hint_layout:
                toggleMusic();
                return;
            case R.id.sound_layout:
            case R.id.sound_checkbox:
                toggleSound();
                return;

            case R.id.vibration_layout:
            case R.id.vibration_checkbox:
                toggleVibration();
                return;
            case R.id.moreapp_layout:
                openMoreApps();
                break;
            case R.id.share_layout:
                String appName = getString(R.string.share_subject);
                shareApp(appName, AppController.getShareText());
                return;
            case R.id.ok:
                onBackPressed();
                return;
            case R.id.rate_layout:
                rateApp();
                break;
            case R.id.show_music_checkbox:
                String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
                // requestPermissions returns before the user answers, so music toggles
                // immediately; registering the listener waits for onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS, 0);
                    toggleMusic();
                } else {
                    registerPhoneStateListener();
                    toggleMusic();
                }
                return;
            default:
                return;
        }
        overridePendingTransition(R.anim.open_next, R.anim.close_next);
    }



}
