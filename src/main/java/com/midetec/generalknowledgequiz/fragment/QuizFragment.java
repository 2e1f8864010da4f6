/*
 * Runs one quiz round inside the fragment: onCreateView loads the selected level's questions and
 * resets the counters, and each option tap grades the tapped text, advances currentQuestion and
 * redraws through showQuestion. After the last question, showQuestion switches to a score screen
 * and may raise the saved unlocked level.
 */
package com.midetec.generalknowledgequiz.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.midetec.generalknowledgequiz.GameState;
import com.midetec.generalknowledgequiz.R;
import com.midetec.generalknowledgequiz.data.QuestionRepository;
import com.midetec.generalknowledgequiz.helper.PreferenceHelper;
import com.midetec.generalknowledgequiz.model.Question;
import com.midetec.generalknowledgequiz.model.QuestionSet;

import java.util.List;

/**
 * Asks the selected level's questions one at a time, then shows the score. At least half right
 * unlocks the next level.
 */
public class QuizFragment extends Fragment implements View.OnClickListener {

    private QuestionSet questionSet;
    /**
     * Index of the question on screen; it equals the list size once the score is shown.
     */
    private int currentQuestion;
    private int correctAnswers;
    private TextView questionText;
    private Button[] optionButtons;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quiz, container, false);
        questionText = view.findViewById(R.id.question);
        optionButtons = new Button[] { view.findViewById(R.id.option1),
                view.findViewById(R.id.option2), view.findViewById(R.id.option3),
                view.findViewById(R.id.option4) };
        for (Button button : optionButtons) {
            button.setOnClickListener(this);
        }

        // The same instance is shown again for each level tapped, so every view starts afresh.
        questionSet = new QuestionSet(10, GameState.selectedLevel, new QuestionRepository(getContext()));
        // Must run before showQuestion, which reads questionSet.getQuestions().
        questionSet.loadQuestions();
        currentQuestion = 0;
        correctAnswers = 0;
        showQuestion();
        return view;
    }

    private void showQuestion() {
        List<Question> questions = questionSet.getQuestions();
        if (currentQuestion < questions.size()) {
            Question question = questions.get(currentQuestion);
            questionText.setText(question.getText());
            for (int i = 0; i < optionButtons.length; i++) {
                // Buttons are filled by position, so every question needs at least four options.
                optionButtons[i].setText(question.getOptions().get(i));
            }
            return;
        }

        questionText.setText("Score : " + correctAnswers + " / " + questions.size());
        for (Button button : optionButtons) {
            // Hiding the buttons keeps onClick from running again, where get(currentQuestion)
            // would be past the end of the list.
            button.setVisibility(View.GONE);
        }
        int nextLevel = GameState.selectedLevel + 1;
        // Doubling avoids integer division: 5 of 10 gives 10 >= 10 and unlocks, while 4 of 10
        // gives 8 < 10 and does not. The second test only ever raises the stored level, so
        // replaying level 1 with level 3 open keeps 3.
        if (correctAnswers * 2 >= questions.size()
                && nextLevel > PreferenceHelper.getUnlockedLevel(getContext())) {
            PreferenceHelper.setUnlockedLevel(getContext(), nextLevel);
        }
    }

    @Override
    public void onClick(View v) {
        if (PreferenceHelper.isSoundEnabled(getContext())) {
            GameState.playSound(getContext());
        }
        if (PreferenceHelper.isVibrationEnabled(getContext())) {
            GameState.vibrate(getContext(), 100);
        }
        Question question = questionSet.getQuestions().get(currentQuestion);
        // Compares the tapped button's shown text with the answer string exactly.
        if (((Button) v).getText().toString().equals(question.getAnswer())) {
            correctAnswers++;
        }
        currentQuestion++;
        showQuestion();
    }
}
