/*
 * Drives the local music flow end to end under Robolectric. Rows go into a media store provider
 * backed by real files in external storage's Music folder, LocalMusicActivity scans and lists
 * them, a pick is returned to PlayerActivity, and the player converts it on a background thread
 * before playing it. setUp must run first so that inserts reach the provider and copied files have
 * a folder. Conversion tests pair openLocalMusic, which captures the intent the player started,
 * with handResult or convert, which deliver a pick back through that same intent; converted output
 * is checked by reading the standard 44-byte WAV header fields.
 */
package cn.selretra.soundshift.activity;

import static cn.selretra.soundshift.AppHost.click;
import static cn.selretra.soundshift.AppHost.idleMain;
import static cn.selretra.soundshift.AppHost.lastTrack;
import static cn.selretra.soundshift.AppHost.written;
import static cn.selretra.soundshift.activity.PlayerTest.imageOf;
import static cn.selretra.soundshift.activity.PlayerTest.textOf;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.selretra.soundshift.AppHost;
import cn.selretra.soundshift.MediaStoreProvider;
import cn.selretra.soundshift.R;
import cn.selretra.soundshift.config.Configs;
import cn.selretra.soundshift.module.LocalMusicInfoModel;
import cn.selretra.soundshift.views.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Local music: the media store scan, the pick, MP3 to WAV and WAV to mono conversion.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicTest {
    private File music;

    @Before
    public void setUp() {
        // Registers the provider under the authority of MediaStore's content URIs, so addRow's
        // inserts and the activity's scan both go to it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        music = new File(Environment.getExternalStorageDirectory(), "Music");
        // Every copied MP3 and every built WAV lands here, since the scan tests need files that
        // exist on disk.
        music.mkdirs();
    }

    /**
     * Copies the bundled tone resource under the given name and returns the file; Files.copy
     * throws if that name already exists, so each name is used at most once per test.
     */
    private File mp3(String name) throws IOException {
        File file = new File(music, name);
        try (InputStream tone = getClass().getResourceAsStream("/tone.mp3")) {
            Files.copy(tone, file.toPath());
        }
        return file;
    }

    /**
     * Inserts one audio row; durationMs is in milliseconds, which the list shows as mm:ss and the
     * pick stores in whole seconds.
     */
    private static void addRow(String path, String title, String artist, String mime, int durationMs) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.DATA, path);
        row.put(MediaStore.Audio.Media.TITLE, title);
        row.put(MediaStore.Audio.Media.ARTIST, artist);
        row.put(MediaStore.Audio.Media.MIME_TYPE, mime);
        row.put(MediaStore.Audio.Media.DURATION, durationMs);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Opens the top-right menu, taps the local music entry and returns the recorded start request;
     * its intent is later handed to receiveResult so that the result matches this request.
     */
    private static IntentForResult openLocalMusic(PlayerActivity player) {
        click(player.findViewById(R.id.right_menu_iv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.menu_local_music));
        return shadowOf(player).getNextStartedActivityForResult();
    }

    /**
     * Delivers RESULT_OK with the model under the key PlayerActivity reads, as if
     * LocalMusicActivity had returned it.
     */
    private static void handResult(PlayerActivity player, IntentForResult started, LocalMusicInfoModel model) {
        Intent result = new Intent().putExtra(PlayerActivity.SELECTED_LOCAL_MUSIC_MODEL, model);
        shadowOf(player).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    /**
     * Counts every LoadingDialog shown since the test began, so a rise in the count reveals that a
     * new one appeared.
     */
    private static long loadingDialogsShown() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoadingDialog).count();
    }

    /** Hands the pick to the player and waits for the conversion thread: the loading dialog shown, then dismissed. */
    private static void convert(PlayerActivity player, IntentForResult started, LocalMusicInfoModel model) {
        // Taking the count before the result is delivered lets the loop tell a new dialog from
        // earlier ones.
        long shown = loadingDialogsShown();
        handResult(player, started, model);
        // Polls for up to 20 seconds. Each pass runs the main looper's pending tasks and succeeds
        // once a new loading dialog has appeared and the latest dialog is no longer showing; the
        // 20 ms sleep gives the conversion thread time between passes.
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            idleMain();
            if (loadingDialogsShown() > shown && !ShadowDialog.getLatestDialog().isShowing()) {
                return;
            }
            AppHost.sleep(20);
        }
        // Reached only when the deadline passes first.
        fail("the conversion did not end");
    }

    /**
     * Reads the whole file in little-endian order, as WAV stores its fields; callers read the
     * channels at offset 22, the sample rate at 24 and the data size at 40.
     */
    private static ByteBuffer header(String path) throws IOException {
        return ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath())).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Checks the title, the playing icon, that the player's current model points at path, and that
     * the last AudioTrack received each mono sample of that file twice.
     */
    private static void assertPlaysCopiesOf(PlayerActivity player, String title, String path) throws IOException {
        assertEquals(title, textOf(player, R.id.played_song_name));
        assertEquals(R.drawable.play_normal_1, imageOf(player, R.id.play_pause_control_iv));
        assertEquals(path, player.curPlayMusicInfoModel.getPath());
        PlayerTest.assertStereoCopies(Files.readAllBytes(new File(path).toPath()), written(lastTrack()));
    }

    @Test
    public void scanListsExistingMp3sOfElevenTo599SecondsAndPickReturnsOne() throws IOException {
        // A one-byte file is placed in the conversion output folder and then listed with valid
        // values.
        File own = new File(Configs.FileSystemConfig.TRANS_MUSIC_PATH, "converted.mp3");
        own.getParentFile().mkdirs();
        Files.write(own.toPath(), new byte[1]);
        // Of the seven rows, only Song (125.4 s) and Unknown (599 s) are expected in the list.
        // Short is 10.9 s and Long is 600 s, Gone and Wave have no file on disk, and Own is the
        // one-byte file in the output folder.
        addRow(mp3("song.mp3").getPath(), "Song", "歌手", "audio/mpeg", 125400);
        addRow(mp3("unknown.mp3").getPath(), "Unknown", "<unknown>", "audio/mpeg", 599000);
        addRow(mp3("short.mp3").getPath(), "Short", "歌手", "audio/mpeg", 10900);
        addRow(mp3("long.mp3").getPath(), "Long", "歌手", "audio/mpeg", 600000);
        addRow(new File(music, "gone.mp3").getPath(), "Gone", "歌手", "audio/mpeg", 60000);
        addRow(new File(music, "song.wav").getPath(), "Wave", "歌手", "audio/x-wav", 60000);
        addRow(own.getPath(), "Own", "歌手", "audio/mpeg", 60000);

        LocalMusicActivity local = Robolectric.buildActivity(LocalMusicActivity.class).setup().get();
        ListView list = (ListView) local.findViewById(R.id.local_music_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, local.findViewById(R.id.local_music_result_v).getVisibility());
        // Song comes first, and 125400 ms shows as "02:05" (2 min 5 s); the "<unknown>" artist of
        // the second row is shown as a fixed substitute text.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Song", text(row, R.id.music_name_tv));
        assertEquals("歌手", text(row, R.id.music_singer_tv));
        assertEquals("02:05", text(row, R.id.music_duration_tv));
        assertEquals("未知歌手", text(list.getAdapter().getView(1, null, list), R.id.music_singer_tv));

        // Tapping a row finishes the activity with that row's model; the short idle lets posted
        // work run.
        list.performItemClick(row, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(local.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(local).getResultCode());
        LocalMusicInfoModel picked = (LocalMusicInfoModel) shadowOf(local).getResultIntent()
                .getSerializableExtra(PlayerActivity.SELECTED_LOCAL_MUSIC_MODEL);
        assertEquals(new File(music, "song.mp3").getPath(), picked.getPath());
        assertEquals("audio/mpeg", picked.getFileFormat());
        // The duration is stored in whole seconds, so 125400 ms becomes 125.
        assertEquals(125, picked.getDuration());
        // The scan's cursor must be closed once the list is built.
        assertTrue(MediaStoreProvider.lastCursor.isClosed());
    }

    @Test
    public void emptyScanShowsTheNoResultView() throws IOException {
        // A three-second row is the only one, so nothing is listed.
        addRow(mp3("short.mp3").getPath(), "Short", "歌手", "audio/mpeg", 3000);
        LocalMusicActivity local = Robolectric.buildActivity(LocalMusicActivity.class).setup().get();
        assertEquals(View.GONE, local.findViewById(R.id.local_music_list).getVisibility());
        assertEquals(View.VISIBLE, local.findViewById(R.id.local_music_result_v).getVisibility());
    }

    @Test
    public void rowWhoseFileWasDeletedShowsTheHintAndIsRemoved() throws IOException {
        // The file exists during the scan, so both rows are listed; it is deleted only afterwards.
        File gone = mp3("gone.mp3");
        addRow(gone.getPath(), "Gone", "歌手", "audio/mpeg", 60000);
        addRow(mp3("kept.mp3").getPath(), "Kept", "歌手", "audio/mpeg", 60000);
        LocalMusicActivity local = Robolectric.buildActivity(LocalMusicActivity.class).setup().get();
        ListView list = (ListView) local.findViewById(R.id.local_music_list);
        assertTrue(gone.delete());

        // Tapping the row whose file is gone shows a toast, drops the row and keeps the activity
        // open instead of returning a result.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("该音乐文件已被删除", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Kept", text(list.getAdapter().getView(0, null, list), R.id.music_name_tv));
        assertFalse(local.isFinishing());
    }

    @Test
    public void pickedMp3IsConvertedToA32kMonoWavAndPlays() throws IOException {
        // Goes through the real path: the player's menu starts LocalMusicActivity with the
        // recorded intent, the row is tapped, and the returned model is handed back to the player.
        addRow(mp3("tone.mp3").getPath(), "Tone", "歌手", "audio/mpeg", 60000);
        PlayerActivity player = AppHost.launchPlayer();
        IntentForResult started = openLocalMusic(player);
        LocalMusicActivity local = Robolectric.buildActivity(LocalMusicActivity.class, started.intent).setup().get();
        ListView list = (ListView) local.findViewById(R.id.local_music_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        LocalMusicInfoModel picked = (LocalMusicInfoModel) shadowOf(local).getResultIntent()
                .getSerializableExtra(PlayerActivity.SELECTED_LOCAL_MUSIC_MODEL);
        convert(player, started, picked);
        String converted = player.curPlayMusicInfoModel.getPath();
        // The converted WAV lands in the conversion output folder.
        assertTrue(converted.startsWith(Configs.FileSystemConfig.TRANS_MUSIC_PATH));
        ByteBuffer wav = header(converted);
        // The header must say mono at 32000 Hz, and the data size at offset 40 must equal the file
        // length minus 44, so no chunk follows the 44-byte header.
        assertEquals(1, wav.getShort(22));
        assertEquals(32000, wav.getInt(24));
        assertEquals(wav.capacity() - 44, wav.getInt(40));
        // Mono 16-bit audio at 32000 Hz takes 64000 bytes per second, so the tone must decode to
        // about one second, within 10%.
        assertEquals(64000, wav.getInt(40), 6400);
        assertPlaysCopiesOf(player, "Tone", converted);

        // Moving to another song first makes the re-pick observable. Delivering the same pick
        // again must show no new loading dialog and must play the file that was already converted.
        click(player.findViewById(R.id.next_control_iv));
        long shown = loadingDialogsShown();
        handResult(player, started, picked);
        idleMain();
        assertEquals(shown, loadingDialogsShown());
        assertPlaysCopiesOf(player, "Tone", converted);
    }

    private LocalMusicInfoModel wavModel(String name, int channels) throws IOException {
        // Writes a canonical 44-byte PCM WAV of 16000 16-bit samples at 16000 Hz into the Music
        // folder and returns a model pointing at it. Sample i is i * 3, except that in stereo the
        // odd samples, which are the right channel, are i * 5; frame 1 therefore holds left 6 and
        // right 15.
        short[] samples = new short[16000];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) (i * (channels == 2 && i % 2 == 1 ? 5 : 3));
        }
        ByteBuffer wav = ByteBuffer.allocate(44 + samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8, and the fmt chunk is 16 bytes with format 1
        // (PCM).
        wav.put("RIFF".getBytes()).putInt(wav.capacity() - 8).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1);
        // The byte rate and block align scale with the channel count: stereo gives 64000 bytes per
        // second and 4 bytes per frame.
        wav.putShort((short) channels).putInt(16000).putInt(16000 * 2 * channels).putShort((short) (2 * channels)).putShort((short) 16);
        wav.put("data".getBytes()).putInt(samples.length * 2);
        // The short view starts at the buffer's position, 44, and shares its little-endian order,
        // so the samples follow the header.
        wav.asShortBuffer().put(samples);
        File file = new File(music, name + ".wav");
        Files.write(file.toPath(), wav.array());
        // The path and format are set directly on the model, bypassing the scan.
        LocalMusicInfoModel model = new LocalMusicInfoModel();
        model.setName(name);
        model.setSinger("歌手");
        model.setPath(file.getPath());
        model.setFileFormat("audio/x-wav");
        model.setDuration(1);
        return model;
    }

    @Test
    public void stereoWavIsMadeMonoAndMonoWavPlaysAsIs() throws IOException {
        PlayerActivity player = AppHost.launchPlayer();
        IntentForResult started = openLocalMusic(player);

        // A stereo pick is downmixed into a new file: 16000 samples become 8000 mono frames, so
        // the data size is 16000 bytes.
        convert(player, started, wavModel("Stereo", 2));
        String mono = player.curPlayMusicInfoModel.getPath();
        ByteBuffer wav = header(mono);
        assertEquals(1, wav.getShort(22));
        assertEquals(16000, wav.getInt(40));
        // Each mono sample is the integer mean of left and right: frame 0 gives (0 + 5) / 2 = 2
        // and frame 1 gives (6 + 15) / 2 = 10.
        assertArrayEquals(new short[]{(0 + 5) / 2, (6 + 15) / 2}, new short[]{wav.getShort(44), wav.getShort(46)});
        assertPlaysCopiesOf(player, "Stereo", mono);

        LocalMusicInfoModel monoModel = wavModel("Mono", 1);
        // A mono WAV needs no conversion and plays from its own path.
        convert(player, started, monoModel);
        assertPlaysCopiesOf(player, "Mono", monoModel.getPath());
        // After a pause and two seconds, the one-second mono song must still be current. The list
        // then holds the three built-in songs plus both picks, five in all.
        click(player.findViewById(R.id.play_pause_control_iv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(monoModel.getPath(), player.curPlayMusicInfoModel.getPath());
        assertEquals(5, player.playMusicList.size());
    }

    @Test
    public void failedConversionsAddNothing() throws IOException {
        PlayerActivity player = AppHost.launchPlayer();
        IntentForResult started = openLocalMusic(player);
        int songs = player.playMusicList.size();
        for (String format : new String[]{"audio/mpeg", "audio/x-wav"}) {
            // Each pass writes, under the given MIME type, a file that is neither format. The
            // loading dialog must still show and close, and after two more seconds the playlist
            // must not have grown.
            LocalMusicInfoModel broken = wavModel("Broken", 1);
            Files.write(new File(broken.getPath()).toPath(), "neither an MP3 nor a WAV".getBytes());
            broken.setFileFormat(format);
            convert(player, started, broken);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            assertEquals(songs, player.playMusicList.size());
        }
    }
}
