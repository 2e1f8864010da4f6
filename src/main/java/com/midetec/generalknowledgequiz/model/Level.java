/*
 * Plain holder for a level's id, title and unlocked level number, fixed at construction, with
 * getters for the title and the number.
 */
package com.midetec.generalknowledgequiz.model;

public class Level {

    private String id;
    private String title;
    private int unlockedLevel;

    public Level(String id, String title, int unlockedLevel) {
        this.id = id;
        this.title = title;
        this.unlockedLevel = unlockedLevel;
    }

    public String getTitle() {
        return title;
    }

    public int getUnlockedLevel() {
        return unlockedLevel;
    }
}
