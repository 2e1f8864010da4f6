/*
 * Builds MainActivity through Robolectric for each test, then taps menu buttons and checks the
 * started activity, the fragment shown, saved preferences and the exit dialog. Track registration
 * comes first so that the music started in onCreate is recorded.
 */
package com.midetec.generalknowledgequiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;

import com.midetec.generalknowledgequiz.AppTestHelper;
import com.midetec.generalknowledgequiz.R;
import com.midetec.generalknowledgequiz.fragment.LevelSelectFragment;
import com.midetec.generalknowledgequiz.fragment.MainMenuFragment;
import com.midetec.generalknowledgequiz.privacy_policy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app from its launcher activity, the way a user does, and taps through the menu. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() {
        AppTestHelper.registerTracks();
        // setup runs create, start and resume, so the menu fragment and the music exist before
        // each test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        // Fragment commits run on the main looper, so idling is needed before checking the shown
        // fragment.
        AppTestHelper.idle(activity);
    }

    private String nextStarted() {
        // Takes the next queued start intent off the shadow's list, so each call sees a different
        // one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startShowsMenuAndPlaysMusic() {
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof MainMenuFragment);
        // Music defaults to on, so exactly one started music player is expected.
        assertTrue(AppTestHelper.musicPlaying());
    }

    @Test
    public void instructionOpensInstructionsAndMarksThemSeen() {
        tap(R.id.instruction);
        assertEquals(InstructionActivity.class.getName(), nextStarted());
        // Reads the stored key directly, since PreferenceHelper has no getter for it.
        assertTrue(activity.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getBoolean("instruction_seen", false));
    }

    @Test
    public void settingOpensSettings() {
        tap(R.id.setting1);
        assertEquals(SettingActivity.class.getName(), nextStarted());
    }

    @Test
    public void playShowsLevelList() {
        tap(R.id.english);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof LevelSelectFragment);
        // Expects the activity title to change as well.
        assertEquals("Select Level", activity.getTitle().toString());
    }

    @Test
    public void privacyOpensPolicy() {
        tap(R.id.privacy);
        assertEquals(privacy_policy.class.getName(), nextStarted());
    }

    @Test
    public void exitPromptClosesAppOnlyOnExit() {
        tap(R.id.exit);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Tapping nooo must only close the prompt.
        prompt.findViewById(R.id.nooo).performClick();
        assertFalse(prompt.isShowing());
        assertFalse(activity.isFinishing());

        // Opens a new prompt, since the first one was dismissed.
        tap(R.id.exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.exitss).performClick();
        assertTrue(activity.isFinishing());
    }
}
