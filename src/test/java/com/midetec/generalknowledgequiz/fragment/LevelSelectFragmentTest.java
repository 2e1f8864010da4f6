/*
 * Tests the level list and the quiz end to end from a running MainActivity. Each test opens the
 * list through the menu's play button, reads cards from the laid-out RecyclerView, and plays level
 * 1 by looking up each shown question's answer. Assertions cover lock icons, the locked-level
 * toast, the score text, the unlock rule, and click and vibration feedback.
 */
package com.midetec.generalknowledgequiz.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.midetec.generalknowledgequiz.AppTestHelper;
import com.midetec.generalknowledgequiz.R;
import com.midetec.generalknowledgequiz.activity.MainActivity;
import com.midetec.generalknowledgequiz.activity.SettingActivity;
import com.midetec.generalknowledgequiz.data.QuestionRepository;
import com.midetec.generalknowledgequiz.helper.PreferenceHelper;
import com.midetec.generalknowledgequiz.model.Question;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The level list and the quiz, reached from the menu's play button. */
@RunWith(RobolectricTestRunner.class)
public class LevelSelectFragmentTest {

    private MainActivity activity;

    @Before
    public void openLevelList() {
        AppTestHelper.registerTracks();
        // A fresh activity per test; Robolectric clears stored preferences between tests.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(activity.findViewById(R.id.english));
    }

    private void tap(View view) {
        view.performClick();
        AppTestHelper.idle(activity);
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private View card(int position) {
        // Indexes into laid-out children, so all three rows must fit on the 480 by 1600 screen
        // that idle lays out.
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(position);
    }

    private boolean open(int position) {
        ImageView lock = card(position).findViewById(R.id.lock);
        // A level counts as open when its lock image was created from the unlock drawable.
        return shadowOf(lock.getDrawable()).getCreatedFromResId() == R.drawable.unlock;
    }

    /** Plays level 1, answering the first `right` questions right and the rest wrong. */
    private String playLevelOne(int right) {
        Map<String, String> answers = new HashMap<>();
        // Maps every level-1 question text to its answer, so the lookup works whatever order the
        // options are shown in.
        for (Question question : new QuestionRepository(activity).getQuestions(1, 10)) {
            answers.put(question.getText(), question.getAnswer());
        }
        tap(card(0));
        assertTrue(shown() instanceof QuizFragment);
        TextView question = activity.findViewById(R.id.question);
        for (int i = 0; i < 10; i++) {
            String answer = answers.get(question.getText().toString());
            for (int id : new int[] { R.id.option1, R.id.option2, R.id.option3, R.id.option4 }) {
                TextView option = activity.findViewById(id);
                // Taps the first option whose correctness matches i < right: with right at 4,
                // questions 0 to 3 get the answer and 4 to 9 get a wrong option, giving 4 / 10.
                if (option.getText().toString().equals(answer) == (i < right)) {
                    tap(option);
                    break;
                }
            }
        }
        // After ten taps the options are hidden and the score is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.option1).getVisibility());
        String score = question.getText().toString();
        // Back returns from the quiz to the level list, ready for another round.
        activity.onBackPressed();
        AppTestHelper.idle(activity);
        return score;
    }

    @Test
    public void listShowsThreeLevelsWithOnlyTheFirstOpen() {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Three rows are expected, and by default only level 1 is open.
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("Level : " + (i + 1),
                    ((TextView) card(i).findViewById(R.id.item_title)).getText().toString());
            assertEquals("que : 10",
                    ((TextView) card(i).findViewById(R.id.question_no)).getText().toString());
            assertEquals(i == 0, open(i));
        }
    }

    @Test
    public void lockedLevelShowsToastAndOpensNothing() {
        tap(card(1));
        assertEquals("Level is Locked", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof LevelSelectFragment);
    }

    @Test
    public void allRightShowsScoreAndUnlocksNextLevel() {
        assertEquals("Score : 10 / 10", playLevelOne(10));
        assertTrue(shown() instanceof LevelSelectFragment);
        assertTrue(open(1));
        assertEquals(false, open(2));
    }

    @Test
    public void halfRightUnlocksAndFewerDoesNot() {
        // 4 of 10 is below half and unlocks nothing; 5 of 10 is exactly half and unlocks level 2.
        assertEquals("Score : 4 / 10", playLevelOne(4));
        assertEquals(false, open(1));
        assertEquals("Score : 5 / 10", playLevelOne(5));
        assertTrue(open(1));
    }

    @Test
    public void replayingAnEarlierLevelKeepsLaterLevelsOpen() {
        PreferenceHelper.setUnlockedLevel(activity, 3);
        playLevelOne(10);
        // Finishing level 1 must not lower the stored level from 3 to 2.
        assertEquals(3, PreferenceHelper.getUnlockedLevel(activity));
    }

    @Test
    public void backReturnsToMenuAndSettingOpensSettings() {
        tap(activity.findViewById(R.id.setting));
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(activity.findViewById(R.id.back));
        // Back on the list returns to the menu without finishing the activity.
        assertTrue(shown() instanceof MainMenuFragment);
        assertEquals(false, activity.isFinishing());
    }

    @Test
    public void tapPlaysClickAndVibratesOnlyWhenEnabled() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        PreferenceHelper.setSoundEnabled(activity, false);
        PreferenceHelper.setVibrationEnabled(activity, false);
        // A locked card is tapped, so the check covers feedback without opening a quiz.
        tap(card(1));
        // registerTracks cleared the recorded players, so any click player here came from this
        // tap.
        assertEquals(0, AppTestHelper.made(R.raw.click));
        assertEquals(false, shadowOf(vibrator).isVibrating());

        PreferenceHelper.setSoundEnabled(activity, true);
        PreferenceHelper.setVibrationEnabled(activity, true);
        tap(card(1));
        assertEquals(1, AppTestHelper.made(R.raw.click));
        // Once sound and vibration are enabled, one tap makes one click player and a 100 ms
        // vibration.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
    }
}
