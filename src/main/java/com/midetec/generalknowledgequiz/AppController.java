/*
 * Gives the rest of the app static access to the Application: onCreate stores the instance that
 * every static method reads, so none of them may run before the application is created. One
 * looping music player is built lazily and kept for the whole process, and currentActivity, set
 * from outside, names the screen to close.
 */
package com.midetec.generalknowledgequiz;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;

public class AppController extends Application {

    public static Activity currentActivity;
    private static AppController instance;
    private MediaPlayer musicPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * Starts the looping background track, made on the first call.
     */
    public static void playMusic() {
        if (instance.musicPlayer == null) {
            instance.musicPlayer = MediaPlayer.create(instance, R.raw.music);
            instance.musicPlayer.setLooping(true);
        }
        // On later calls this resumes the same player from where pauseMusic stopped it.
        instance.musicPlayer.start();
    }

    public static void pauseMusic() {
        if (instance.musicPlayer != null && instance.musicPlayer.isPlaying()) {
            instance.musicPlayer.pause();
        }
    }

    public static String getShareText() {
        return instance.getString(R.string.share_text);
    }

    /**
     * Called when the level list had nothing to go back to: closes the current screen.
     */
    public static void onBackStackEmpty() {
        // Finishes whichever activity was last stored in currentActivity, which
        // MainActivity.onCreate sets.
        currentActivity.finish();
    }
}
