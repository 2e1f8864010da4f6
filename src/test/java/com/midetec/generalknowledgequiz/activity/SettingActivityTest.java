/*
 * Drives the settings screen through Robolectric. Switches and their rows toggle saved preferences
 * and the music, and the music switch asks for phone-state permission; once that is granted,
 * incoming calls pause the music while the screen lives. The share, rate and close actions must
 * start or finish the expected activities, and each test starts from a freshly built screen after
 * the tracks are registered.
 */
package com.midetec.generalknowledgequiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.CompoundButton;

import com.midetec.generalknowledgequiz.AppTestHelper;
import com.midetec.generalknowledgequiz.R;
import com.midetec.generalknowledgequiz.helper.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Kept so a test can pause, stop and destroy the screen itself.
     */
    private ActivityController<SettingActivity> controller;
    private SettingActivity activity;

    @Before
    public void open() {
        AppTestHelper.registerTracks();
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        activity = controller.get();
    }

    private boolean checked(int id) {
        // CompoundButton covers both check boxes and switches, whichever the layout uses.
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    private Intent tapAndGetStarted(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void switchesAndRowsFlipAndSaveSettings() {
        assertTrue(checked(R.id.sound_checkbox) && checked(R.id.vibration_checkbox));
        // Tapping a check box and tapping its row must both flip the same setting.
        activity.findViewById(R.id.sound_checkbox).performClick();
        activity.findViewById(R.id.vibration_layout).performClick();
        // show_hint_layout is the music row: turning music off also stops the player.
        activity.findViewById(R.id.show_hint_layout).performClick();
        assertFalse(PreferenceHelper.isSoundEnabled(activity));
        assertFalse(PreferenceHelper.isVibrationEnabled(activity));
        assertFalse(PreferenceHelper.isMusicEnabled(activity));
        assertFalse(AppTestHelper.musicPlaying());

        // A second tap on the row turns sound back on, so each tap toggles.
        activity.findViewById(R.id.sound_layout).performClick();
        assertTrue(PreferenceHelper.isSoundEnabled(activity));

        // A fresh screen must show the saved values, not the defaults.
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(checked(R.id.sound_checkbox));
        assertFalse(checked(R.id.vibration_checkbox) || checked(R.id.show_music_checkbox));
        activity.findViewById(R.id.show_hint_layout).performClick();
        // musicPlaying also requires a single music player, so turning music on again must resume
        // the old player rather than make a new one.
        assertTrue(PreferenceHelper.isMusicEnabled(activity) && AppTestHelper.musicPlaying());
    }

    @Test
    public void callsPauseMusicOnceGrantedUntilTheScreenCloses() {
        activity.findViewById(R.id.show_music_checkbox).performClick();
        // Tapping the music switch asks for READ_PHONE_STATE with request code 0, and music is
        // saved as off.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        assertFalse(PreferenceHelper.isMusicEnabled(activity));

        // Robolectric neither shows the permission dialog nor calls back, so the test grants the
        // permission and delivers the result itself.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(0, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_GRANTED });
        activity.findViewById(R.id.show_hint_layout).performClick();
        assertTrue(AppTestHelper.musicPlaying());
        TelephonyManager telephony = (TelephonyManager)
                activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call must pause the music once the permission is granted.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(AppTestHelper.musicPlaying());

        // Two taps turn music off and back on, so it plays again after the ring paused it.
        activity.findViewById(R.id.show_music_checkbox).performClick();
        activity.findViewById(R.id.show_music_checkbox).performClick();
        controller.pause().stop().destroy();
        // After the screen is destroyed, another ring must leave the music playing.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(AppTestHelper.musicPlaying());
    }

    @Test
    public void shareStartsChooserWithStoreLink() {
        Intent chooser = tapAndGetStarted(R.id.share_layout);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // The shared text must be the store page link for this package.
        assertEquals("https://play.google.com/store/apps/details?id=com.midetec.generalknowledgequiz",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(activity.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rateAndMoreAppsOpenTheStore() {
        assertEquals("market://details?id=com.midetec.generalknowledgequiz",
                tapAndGetStarted(R.id.rate_layout).getDataString());
        assertEquals("market", tapAndGetStarted(R.id.moreapp_layout).getData().getScheme());
    }

    @Test
    public void rateFallsBackToWebWhenNoStoreHandlesIt() {
        // With activity checking on, starting an intent that nothing resolves throws, so the
        // unresolved market link must fall back to the web address registered here.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.midetec.generalknowledgequiz"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        assertEquals(web.getDataString(), tapAndGetStarted(R.id.rate_layout).getDataString());
    }

    @Test
    public void okAndBackCloseTheScreen() {
        activity.findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Back must finish the screen just as the ok button does.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
