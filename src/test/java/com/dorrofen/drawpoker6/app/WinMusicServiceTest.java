/*
 * Exercises WinMusicService under Robolectric's MediaPlayer shadow. Each sound URI is registered
 * with a duration before use, the service is started with that URI in play_file, and the tests
 * check its player and whether it stopped itself. A URI that is never registered stands for a
 * sound that can't be opened.
 */
package com.dorrofen.drawpoker6.app;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The win music service plays the sound it is handed once, then stops itself; a new sound replaces the old player. */
@RunWith(RobolectricTestRunner.class)
public class WinMusicServiceTest {

    Intent intent(String file) {
        return new Intent(RuntimeEnvironment.getApplication(), WinMusicService.class).putExtra("play_file", file);
    }

    /**
     * Creates the service and delivers one start command with flags 0 and start id 1.
     */
    WinMusicService play(String file) {
        return Robolectric.buildService(WinMusicService.class, intent(file)).create().startCommand(0, 1).get();
    }

    Uri sound(String name) {
        Uri sound = Uri.parse("content://media/" + name);
        // The shadow plays only sources it has info for; this one is 500 ms long with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), sound),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        return sound;
    }

    @Test
    public void playsTheSoundAndStopsWhenItCompletes() {
        WinMusicService service = play(sound("fullhouse").toString());
        assertTrue(service.mediaPlayer.isPlaying());
        assertFalse(shadowOf(service).isStoppedBySelf());
        // One second passes the 500 ms end, so the completion fires and the service stops itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void anotherSoundReleasesThePlayerOfTheFirst() {
        WinMusicService service = play(sound("fullhouse").toString());
        MediaPlayer first = service.mediaPlayer;
        // A second start, id 2, on the same service must end the first player and play the new
        // sound.
        service.onStartCommand(intent(sound("royal").toString()), 0, 2);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(service.mediaPlayer.isPlaying());
    }

    @Test
    public void aSoundThatCannotPlayStopsTheServiceAtOnce() {
        // No media info is registered for this URI, so the shadow can't open it and the service
        // stops at once.
        WinMusicService service = play("content://media/missing");
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
