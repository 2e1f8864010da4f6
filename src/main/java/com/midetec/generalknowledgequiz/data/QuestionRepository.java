/*
 * Builds Question objects from the bundled question asset, reading it line by line on every call.
 * It keeps lines of the asked level in file order until the limit is reached, so the same level
 * always yields the same questions and only the option order is random.
 */
package com.midetec.generalknowledgequiz.data;

import android.content.Context;

import com.midetec.generalknowledgequiz.model.Question;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the questions from assets/questions.txt, one a line:
 * level|question|answer|wrong|wrong|wrong
 */
public class QuestionRepository {

    private Context context;

    public QuestionRepository(Context context) {
        this.context = context;
    }

    /**
     * Returns a new, mutable list of at most questionCount questions of the given level, each
     * with its options shuffled.
     */
    public List<Question> getQuestions(int levelNumber, int questionCount) {
        List<Question> questions = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("questions.txt"), StandardCharsets.UTF_8))) {
            String line;
            // The size check runs first, so no further line is read once the list is full; a count
            // of zero returns an empty list.
            while (questions.size() < questionCount && (line = reader.readLine()) != null) {
                // The pipe is a regex metacharacter and so is escaped; a non-numeric first field
                // makes parseInt throw NumberFormatException, which is not caught.
                String[] fields = line.split("\\|");
                if (Integer.parseInt(fields[0]) != levelNumber) {
                    continue;
                }
                Question question = new Question(fields[1]);
                question.setAnswer(fields[2]);
                // Starting at index 2 adds the answer as an option too, so a six-field line gives
                // four options.
                for (int i = 2; i < fields.length; i++) {
                    question.addOption(fields[i]);
                }
                Collections.shuffle(question.getOptions());
                questions.add(question);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read questions.txt", e);
        }
        return questions;
    }
}
