/*
 * Wraps one private SharedPreferences file named settings: every getter and setter reopens it
 * through preferences(), and each reader supplies the default that applies before anything is
 * saved. Setters write with apply, so a read right after a set already sees the new value.
 */
package com.midetec.generalknowledgequiz.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings and progress. Sound, vibration and music are on until changed, and
 * level 1 is unlocked until the quiz unlocks more.
 */
public class PreferenceHelper {

    /**
     * These strings are the stored names; tests read instruction_seen directly, so renaming a key
     * leaves values saved under the old name unread.
     */
    private static final String SOUND = "sound_enabled";
    private static final String VIBRATION = "vibration_enabled";
    private static final String MUSIC = "music_enabled";
    private static final String UNLOCKED_LEVEL = "unlocked_level";
    private static final String INSTRUCTION_SEEN = "instruction_seen";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory copy at once and writes to disk in the background.
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isSoundEnabled(Context context) {
        return preferences(context).getBoolean(SOUND, true);
    }

    public static void setSoundEnabled(Context context, boolean enabled) {
        putBoolean(context, SOUND, enabled);
    }

    public static boolean isVibrationEnabled(Context context) {
        return preferences(context).getBoolean(VIBRATION, true);
    }

    public static void setVibrationEnabled(Context context, boolean enabled) {
        putBoolean(context, VIBRATION, enabled);
    }

    public static boolean isMusicEnabled(Context context) {
        return preferences(context).getBoolean(MUSIC, true);
    }

    public static void setMusicEnabled(Context context, boolean enabled) {
        putBoolean(context, MUSIC, enabled);
    }

    public static int getUnlockedLevel(Context context) {
        return preferences(context).getInt(UNLOCKED_LEVEL, 1);
    }

    public static void setUnlockedLevel(Context context, int level) {
        // Stores any value unchecked; QuizFragment calls it only with a level higher than the
        // stored one.
        preferences(context).edit().putInt(UNLOCKED_LEVEL, level).apply();
    }

    public static void setInstructionSeen(Context context, boolean seen) {
        putBoolean(context, INSTRUCTION_SEEN, seen);
    }
}
