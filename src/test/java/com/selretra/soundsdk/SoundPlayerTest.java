/*
 * Robolectric tests of the SDK's SoundPlayer. wav builds mono PCM WAV files, optionally with an
 * extensible fmt chunk or a LIST chunk. setUp registers a ShadowAudioTrack listener that copies
 * every byte written to an AudioTrack into written and keeps the last track. The tests idle the
 * main looper and then read that output. They cover the setSrc result codes, total and played
 * time, seeking, how mono samples are written as stereo, the completion callback, and release.
 */
package com.selretra.soundsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.AudioTrack;

import cn.selretra.soundshift.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/**
 * The SDK's player rules the app's playback rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {
    /**
     * Collects bytes across setSrc calls; tests reset it between parts.
     */
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private AudioTrack track;
    private final ShadowAudioTrack.OnAudioDataWrittenListener recorder = (track, data, format) -> {
        // The lambda's track parameter hides the field, hence this.track.
        this.track = track;
        written.write(data, 0, data.length);
    };
    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ShadowAudioTrack.addAudioDataListener(recorder);
    }

    /**
     * A mono PCM WAV; fmtExtra bytes (24 in the extensible format) lengthen the fmt chunk, and
     * extraChunk, when given, stands between the fmt and data chunks.
     */
    public static File wav(File file, int sampleRate, int bits, byte[] data, int fmtExtra, String extraChunk) throws IOException {
        // Size is the 44-byte base header, plus fmtExtra, plus an 8-byte chunk header and the
        // text, plus the data. With "INFOISFT0123456789" (18 chars) and 48000 data bytes that is
        // 44 + 26 + 48000 = 48070. length() counts chars, which equal bytes only for ASCII text.
        ByteBuffer wav = ByteBuffer.allocate(44 + fmtExtra + (extraChunk == null ? 0 : 8 + extraChunk.length()) + data.length).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size excludes its own 8-byte header. The fmt size is 16 + fmtExtra. The format
        // tag is 1 (PCM) or 0xFFFE (extensible), and the channel count is 1.
        wav.put("RIFF".getBytes()).putInt(wav.capacity() - 8).put("WAVEfmt ".getBytes()).putInt(16 + fmtExtra).putShort((short) (fmtExtra == 0 ? 1 : 0xFFFE)).putShort((short) 1);
        // For mono the byte rate is sampleRate * bits / 8, e.g. 8000 * 16 / 8 = 16000 bytes per
        // second; the block align is bits / 8.
        wav.putInt(sampleRate).putInt(sampleRate * bits / 8).putShort((short) (bits / 8)).putShort((short) bits);
        if (fmtExtra > 0) {
            // The extension: a size field of fmtExtra - 2 (22 for 24), the valid bits, a channel
            // mask of 4, then the 16 bytes as given.
            wav.putShort((short) (fmtExtra - 2)).putShort((short) bits).putInt(4).put(new byte[]{1, 0, 0, 0, 0, 0, 16, 0, -128, 0, 0, -86, 0, 56, -101, 113});
        }
        if (extraChunk != null) {
            // The 18-character text used by the tests has even length, so no pad byte is needed
            // after it.
            wav.put("LIST".getBytes()).putInt(extraChunk.length()).put(extraChunk.getBytes());
        }
        wav.put("data".getBytes()).putInt(data.length).put(data);
        Files.write(file.toPath(), wav.array());
        return file;
    }

    private static byte[] ramp(int length) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            // i * 7 wraps as a byte, so neighbouring bytes differ and the output order can be
            // checked byte by byte.
            data[i] = (byte) (i * 7);
        }
        return data;
    }

    @Test
    public void setSrcResultCodesAndTotalTime() throws IOException {
        SoundPlayer player = new SoundPlayer(context);
        File dir = context.getCacheDir();
        // Result codes: -1 for an empty path, 2 for a missing or null file, 3 for non-WAV content,
        // 1 for a valid WAV.
        assertEquals(-1, player.setSrc(""));
        assertEquals(2, player.setSrc(new File(dir, "missing.wav").getPath()));
        assertEquals(2, player.setSrc((File) null));
        File text = new File(dir, "notes.wav");
        Files.write(text.toPath(), "these are not the sounds you are looking for".getBytes());
        assertEquals(3, player.setSrc(text.getPath()));
        assertEquals(0, player.getTotalTime());

        File tagged = wav(new File(dir, "tagged.wav"), 8000, 16, new byte[48000], 0, "INFOISFT0123456789");
        assertEquals(1, player.setSrc(tagged.getPath()));
        // 48000 bytes at 16000 bytes per second gives 3 seconds; the extensible file's 32000 bytes
        // gives 2.
        assertEquals(3, player.getTotalTime());
        assertEquals(1, player.setSrc(tagged));
        File extensible = wav(new File(dir, "extensible.wav"), 8000, 16, new byte[32000], 24, null);
        assertEquals(1, player.setSrc(extensible));
        assertEquals(2, player.getTotalTime());
    }

    @Test
    public void seekWithinTheSongAndPastItsEnd() throws IOException {
        SoundPlayer player = new SoundPlayer(context);
        player.setSrc(wav(new File(context.getCacheDir(), "three.wav"), 8000, 16, new byte[48000], 0, null).getPath());
        AppHost.idleMain();
        // In a 3-second song, a position of 2 reads back as 2. Position 3 also reads back as 2,
        // and 4 throws IllegalStateException.
        player.setPlayPosition(2);
        assertEquals(2, player.getPlayedTime());
        player.setPlayPosition(3);
        assertEquals(2, player.getPlayedTime());
        assertThrows(IllegalStateException.class, () -> player.setPlayPosition(4));
    }

    @Test
    public void lastShortChunkIsCopiedToStereoThenCompletes() throws IOException {
        File dir = context.getCacheDir();
        byte[] data = ramp(700);
        boolean[] completed = new boolean[1];
        SoundPlayer player = new SoundPlayer(context);
        player.setOnPlayComplete(() -> completed[0] = true);

        // Samples start after the LIST chunk; a song shorter than a second is played from 0.
        player.setSrc(wav(new File(dir, "short16.wav"), 8000, 16, data, 0, "INFOISFT0123456789").getPath());
        AppHost.idleMain();
        player.setPlayPosition(0);
        player.play();
        AppHost.idleMain();
        byte[] out = written.toByteArray();
        // 700 mono bytes become 1400 stereo bytes, because each 2-byte sample is written for both
        // channels.
        assertEquals(1400, out.length);
        for (int i = 0; i < 700; i += 2) {
            // For i = 2, bytes 2 and 3 of the input appear at out[4..5] and again at out[6..7].
            assertArrayEquals(new byte[]{data[i], data[i + 1], data[i], data[i + 1]}, new byte[]{out[2 * i], out[2 * i + 1], out[2 * i + 2], out[2 * i + 3]});
        }
        assertTrue(completed[0]);

        written.reset();
        // No idle follows this setSrc, yet play still writes the whole song.
        player.setSrc(wav(new File(dir, "short8.wav"), 8000, 8, data, 0, null).getPath());
        player.play();
        AppHost.idleMain();
        out = written.toByteArray();
        assertEquals(1400, out.length);
        for (int i = 0; i < 700; i++) {
            // For 8-bit input each byte is written twice, once for each channel.
            assertEquals(data[i], out[2 * i]);
            assertEquals(data[i], out[2 * i + 1]);
        }
    }

    @Test
    public void releaseFreesTheTrackAndLaterCallsWaitForAService() throws IOException {
        SoundPlayer player = new SoundPlayer(context);
        player.setSrc(wav(new File(context.getCacheDir(), "one.wav"), 8000, 16, ramp(16000), 0, null).getPath());
        player.play();
        AppHost.idleMain();
        // Bytes written by the first play, compared after the later calls.
        int played = written.size();

        player.release();
        AppHost.idleMain();
        // After release, the last track the listener saw is uninitialized.
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
        player.play();
        player.release();
        AppHost.idleMain();
        // Calling play and then release after release writes no further bytes.
        assertEquals(played, written.size());
    }
}
