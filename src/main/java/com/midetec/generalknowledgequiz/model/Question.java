/*
 * Holds one quiz question: its text, fixed at construction, a growing list of answer options and a
 * separately set answer string.
 */
package com.midetec.generalknowledgequiz.model;

import java.util.ArrayList;

public class Question {

    private  ArrayList<String> options = new ArrayList<String>();
    private  String answer;
    private String text;


    /**
     * Constructor
     * @param text text
     */
    public Question(String text) {

        this.text = text;
    }

    /**
     * Returns the live list, so caller changes show in this question.
     */
    public ArrayList<String> getOptions() {

        return options;
    }

    /**
     * ArrayList.add always returns true here.
     */
    public boolean addOption(String option) {

        return options.add(option);
    }

    public String getText() {

        return text;
    }

    public void setAnswer(String answer) {

        this.answer = answer;
    }

    public String getAnswer() {

        return answer;
    }


    @Override
    public String toString() {
        return "Question: " + text + " OptionS: " +options;
    }
}
