/*
 * Pairs a level number and question count with a repository; loadQuestions fetches that many
 * questions for the level and shuffles them.
 */
package com.midetec.generalknowledgequiz.model;

import com.midetec.generalknowledgequiz.data.QuestionRepository;

import java.util.Collections;
import java.util.List;

public class QuestionSet {
    QuestionRepository repository;
    private int questionCount;
    private int levelNumber;
    /**
     * Null until loadQuestions runs.
     */
    private List<Question> questions; //list of questions

    public QuestionSet(int questionCount, int levelNumber, QuestionRepository repository) {
        this.questionCount = questionCount;
        this.levelNumber = levelNumber;
        this.repository = repository;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void loadQuestions() {
        questions = repository.getQuestions(getLevelNumber(), getQuestionCount());
        // Shuffles the repository's list in place, so that list must allow element replacement.
        Collections.shuffle(questions);
    }


}
