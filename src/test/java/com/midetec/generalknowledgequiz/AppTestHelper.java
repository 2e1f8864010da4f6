/*
 * Robolectric test support: registerTracks must run before any activity is built, so that each
 * player the app creates is recorded and its track can be found. made and musicPlaying then count
 * and inspect those recorded players by their resource data source, and idle settles pending work
 * and layout before assertions.
 */
package com.midetec.generalknowledgequiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The host's part: Robolectric decodes no audio, so the placeholder tracks are registered. */
public final class AppTestHelper {

    private static final List<ShadowMediaPlayer> players = new ArrayList<>();

    private static DataSource track(int id) {
        // Must equal the data source recorded for MediaPlayer.create with a raw resource id, or
        // the lookups below match nothing.
        return DataSource.toDataSource("android.resource://com.midetec.generalknowledgequiz/" + id);
    }

    public static void registerTracks() {
        players.clear();
        // Each track is given a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(track(R.raw.music), new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.addMediaInfo(track(R.raw.click), new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    public static int made(int id) {
        int made = 0;
        for (ShadowMediaPlayer player : players) {
            made += track(id).equals(player.getDataSource()) ? 1 : 0;
        }
        return made;
    }

    /** True when the app made one music player and it plays. */
    public static boolean musicPlaying() {
        for (ShadowMediaPlayer player : players) {
            if (track(R.raw.music).equals(player.getDataSource())) {
                // Looks only at the first music player found, and a second music player makes the
                // answer false.
                return made(R.raw.music) == 1 && player.getState() == ShadowMediaPlayer.State.STARTED;
            }
        }
        return false;
    }

    /** Runs pending work and lays the screen out, so RecyclerView rows exist. */
    public static void idle(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 1600);
    }
}
