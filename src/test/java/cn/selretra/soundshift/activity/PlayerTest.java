/*
 * Exercises PlayerActivity's playback through Robolectric's AudioTrack: play and pause, next and
 * previous over the three built-in songs, advancing when a song ends, and a shift model run on its
 * own Audio3DPlayer. Audio checks compare the bytes written to the last track with the bundled WAV
 * files. Time moves only through notifyPeriod calls and the main looper. The static helpers are
 * shared with LocalMusicTest and MenuTest.
 */
package cn.selretra.soundshift.activity;

import static cn.selretra.soundshift.AppHost.click;
import static cn.selretra.soundshift.AppHost.idleMain;
import static cn.selretra.soundshift.AppHost.lastTrack;
import static cn.selretra.soundshift.AppHost.notifyPeriod;
import static cn.selretra.soundshift.AppHost.written;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.selretra.soundshift.AppHost;
import cn.selretra.soundshift.R;
import cn.selretra.soundshift.config.Configs;
import cn.selretra.soundshift.support.Audio3DPlayer;
import cn.selretra.soundshift.support.soundmodel.BaseShiftModel;
import cn.selretra.soundshift.support.soundmodel.ClockwiseShiftModel;

import com.selretra.soundsdk.SoundPostition;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The player screen: play / pause, next / previous, the end of a song, shift models.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private PlayerActivity player;

    @Before
    public void setUp() {
        player = AppHost.launchPlayer();
    }

    /**
     * Reads a built-in WAV whole, header included, as assertStereoCopies expects.
     */
    static byte[] innerSong(String file) throws IOException {
        return Files.readAllBytes(new File(Configs.FileSystemConfig.INNER_MUSIC_PATH, file).toPath());
    }

    /** Each 16-bit mono sample of the WAV's data, written twice (left, right). */
    static void assertStereoCopies(byte[] wav, byte[] out) {
        // Output frame i maps to mono sample i / 2 after the 44-byte header, so output bytes 4 to
        // 7 must match WAV bytes 46 and 47 twice over. Only whole frames actually written are
        // checked, so a short write compares fewer samples.
        for (int i = 0; i + 3 < out.length; i += 4) {
            byte[] sample = {wav[44 + i / 2], wav[45 + i / 2]};
            assertArrayEquals(sample, new byte[]{out[i], out[i + 1]});
            assertArrayEquals(sample, new byte[]{out[i + 2], out[i + 3]});
        }
    }

    /**
     * Returns the resource id the image's drawable was created from; in these tests play_normal_1
     * marks playing and pause_normal_1 marks paused.
     */
    static int imageOf(PlayerActivity player, int id) {
        return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String textOf(PlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void playWritesStereoCopiesAndPauseResumes() throws IOException {
        // The first play writes 6144 bytes, three times the 2048 that resuming adds, each mono
        // sample repeated.
        click(player.findViewById(R.id.play_pause_control_iv));
        AudioTrack track = lastTrack();
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
        assertEquals(R.drawable.play_normal_1, imageOf(player, R.id.play_pause_control_iv));
        assertEquals(6144, written(track).length);
        assertStereoCopies(innerSong("jinzhiwen.wav"), written(track));

        // 29 period notifications plus one main-looper task advance the shown time to one second
        // and the progress bar to 1.
        for (int i = 0; i < 29; i++) {
            notifyPeriod(track);
        }
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("00:01", textOf(player, R.id.played_time_tv));
        assertEquals(1, ((ProgressBar) player.findViewById(R.id.play_progress)).getProgress());

        // Pausing keeps the same track, now paused. Resuming writes exactly 2048 more bytes, and
        // the samples still line up with the song from its start.
        click(player.findViewById(R.id.play_pause_control_iv));
        assertEquals(AudioTrack.PLAYSTATE_PAUSED, track.getPlayState());
        assertEquals(R.drawable.pause_normal_1, imageOf(player, R.id.play_pause_control_iv));
        int before = written(track).length;

        click(player.findViewById(R.id.play_pause_control_iv));
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
        assertEquals(before + 2048, written(track).length);
        assertStereoCopies(innerSong("jinzhiwen.wav"), written(track));
    }

    @Test
    public void nextAndPreviousWrapAround() {
        // Previous from the first song wraps to the last, whose total time is two seconds. Next
        // then wraps back to the first and on to the second.
        click(player.findViewById(R.id.priview_control_iv));
        assertEquals("互动音效演示", textOf(player, R.id.played_song_name));
        assertEquals("00:02", textOf(player, R.id.total_play_time_tv));
        click(player.findViewById(R.id.next_control_iv));
        assertEquals("3D环绕之声", textOf(player, R.id.played_song_name));
        click(player.findViewById(R.id.next_control_iv));
        assertEquals("耳畔", textOf(player, R.id.played_song_name));
    }

    @Test
    public void songEndPlaysTheNextSong() throws IOException {
        click(player.findViewById(R.id.play_pause_control_iv));
        AudioTrack first = lastTrack();
        // Keeps notifying the first track, at most 100 times, until the player creates a new track
        // for the next song.
        for (int i = 0; i < 100 && lastTrack() == first; i++) {
            notifyPeriod(first);
        }
        AudioTrack next = lastTrack();
        // The next song plays on a new track, not on the first one.
        assertNotSame(first, next);
        assertEquals("耳畔", textOf(player, R.id.played_song_name));
        assertEquals(R.drawable.play_normal_1, imageOf(player, R.id.play_pause_control_iv));
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, next.getPlayState());
        assertStereoCopies(innerSong("hancun.wav"), written(next));
    }

    @Test
    public void shiftModelMovesThePositionOverItsStepsThenEnds() {
        // Collects the theta after each position update.
        final List<Float> thetas = new ArrayList<>();
        final BaseShiftModel clockwise = new ClockwiseShiftModel();
        // Delegates every call to a clockwise model and records theta after each update, so the
        // test sees the whole sequence of positions.
        BaseShiftModel recording = new BaseShiftModel() {
            public List<SoundPostition> process() {
                return clockwise.process();
            }

            public List<Float> paramGap(int duration, int count) {
                return clockwise.paramGap(duration, count);
            }

            public void processSoundPosition(SoundPostition position, List<Float> params) {
                clockwise.processSoundPosition(position, params);
                thetas.add(position.getTheta());
            }

            public int processDuration(int duration) {
                return clockwise.processDuration(duration);
            }
        };
        Audio3DPlayer audio3DPlayer = new Audio3DPlayer(player);
        audio3DPlayer.setShiftModel(recording);
        // Setting a model makes the shift way non-zero. After ten seconds of main-looper time the
        // run must have ended, with 160 position updates and theta going from 32.25 to 30.
        assertNotEquals(0, audio3DPlayer.getShiftWay());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, audio3DPlayer.getShiftWay());
        assertEquals(160, thetas.size());
        assertEquals(32.25f, thetas.get(0), 0.01f);
        assertEquals(30f, thetas.get(159), 0.01f);
        idleMain();
    }
}
