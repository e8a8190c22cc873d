/*
 * Tests AudioUtil's playback queueing and stopping against Robolectric's ShadowMediaPlayer, whose
 * media info provider fixes each player's duration, while a manual clock advances the main looper
 * in small steps. finished counts the completion callbacks AudioUtil runs, and each test checks it
 * together with isPlayingAudio.
 */
package es.vellanor.educativo.util;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import es.vellanor.educativo.MainApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioUtilTest {

    /**
     * Incremented by each completion callback; JUnit makes a new instance per test, so it starts
     * at zero.
     */
    private int finished;

    /** The first audio plays for one second, every later one for five. */
    @Before
    public void audiosPlay() {
        int[] players = new int[1];
        // The post-increment compares before counting, so only the first data source sees 0.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource ->
                new ShadowMediaPlayer.MediaInfo(players[0]++ == 0 ? 1000 : 5000, 0));
    }

    /** Lets time pass a tenth of a second at a time, as on a device. */
    private static void idle(long millis) {
        // Lengths that are not a multiple of 100 round up: 250 runs three steps, 300 ms.
        for (long step = 0; step < millis; step += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void anAudioStartedOverAnotherPlaysOnWhenTheFirstEnds() {
        // The second audio starts half a second into the first, one-second one.
        AudioUtil.playAudio("uno.wav", false, () -> finished++);
        idle(500);
        AudioUtil.playAudio("dos.wav", false, () -> finished++);

        idle(4000); // past the first audio's end and its timeout
        assertTrue(AudioUtil.isPlayingAudio());
        assertEquals(1, finished);

        idle(1000);
        assertFalse(AudioUtil.isPlayingAudio());
        assertEquals(2, finished);
    }

    @Test
    public void stoppingTheFinalInstructionStopsItWhileTheApplausePlays() {
        AudioUtil.playAudio("final.wav", true, () -> finished++);
        assertTrue(AudioUtil.isPlayingAudio());

        // Stopping before any time passes must end playback for good: after five seconds nothing
        // plays and the callback never ran.
        AudioUtil.stopAudio();
        idle(5000);
        assertFalse(AudioUtil.isPlayingAudio());
        assertEquals(0, finished);
    }
}
