/*
 * Holds shared static game values and feedback helpers; QuizFragment reads selectedLevel to load
 * its questions and to work out which level to unlock.
 */
package com.midetec.generalknowledgequiz;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

public class GameState {

    public static int levelCount = 3;
    public static int selectedLevel = 1;

    /**
     * Plays the short click once and releases its player when done.
     */
    public static void playSound(Context context) {
        // Each call makes a fresh player, so every tap creates one click player and overlapping
        // taps play together.
        MediaPlayer player = MediaPlayer.create(context, R.raw.click);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }

    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
}
