package com.dorrofen.drawpoker6.app;

import android.content.Intent;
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

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The win music service plays the sound it is handed once, then stops itself. */
@RunWith(RobolectricTestRunner.class)
public class WinMusicServiceTest {

    WinMusicService play(String file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WinMusicService.class).putExtra("play_file", file);
        return Robolectric.buildService(WinMusicService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void playsTheSoundAndStopsWhenItCompletes() {
        Uri sound = Uri.parse("content://media/fullhouse");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), sound),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        WinMusicService service = play(sound.toString());
        assertTrue(service.mediaPlayer.isPlaying());
        assertFalse(shadowOf(service).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aSoundThatCannotPlayStopsTheServiceAtOnce() {
        WinMusicService service = play("content://media/missing");
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
