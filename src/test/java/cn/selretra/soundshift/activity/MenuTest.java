/*
 * Checks the menu opened from the player's top-right icon and InnerMusicActivity's list of
 * built-in songs. Each list test builds the activity from the intent the player recorded, then
 * hands its result back through receiveResult so that PlayerActivity reacts as it would on a real
 * return. The player's title, play icon and last AudioTrack show the effect.
 */
package cn.selretra.soundshift.activity;

import static cn.selretra.soundshift.AppHost.click;
import static cn.selretra.soundshift.AppHost.lastTrack;
import static cn.selretra.soundshift.AppHost.written;
import static cn.selretra.soundshift.activity.PlayerTest.assertStereoCopies;
import static cn.selretra.soundshift.activity.PlayerTest.imageOf;
import static cn.selretra.soundshift.activity.PlayerTest.innerSong;
import static cn.selretra.soundshift.activity.PlayerTest.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.selretra.soundshift.AppHost;
import cn.selretra.soundshift.R;
import cn.selretra.soundshift.adapter.MusicInfoAdapter;
import cn.selretra.soundshift.module.MusicInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Collections;

/**
 * The menu (top-right icon) and the recommended (built-in) music list.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private PlayerActivity player;

    @Before
    public void setUp() {
        // Each test starts from a freshly launched player.
        player = AppHost.launchPlayer();
    }

    /**
     * Taps the menu icon and returns the dialog it opened, the latest one shown.
     */
    private Dialog openMenu() {
        click(player.findViewById(R.id.right_menu_iv));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the start request for the recommended list; its intent is needed both to build
     * InnerMusicActivity and to route its result back.
     */
    private IntentForResult openInnerList() {
        click(openMenu().findViewById(R.id.menu_recommend_music));
        return shadowOf(player).getNextStartedActivityForResult();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void menuEntriesStartTheirScreens() {
        // Picking an entry closes the menu. The two lists are started for a result, each with its
        // own request code, while the about screen is started without one.
        Dialog menu = openMenu();
        assertEquals("推荐音乐", text(menu.getWindow().getDecorView(), R.id.menu_recommend_music));
        click(menu.findViewById(R.id.menu_recommend_music));
        assertFalse(menu.isShowing());
        IntentForResult inner = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(InnerMusicActivity.class.getName(), inner.intent.getComponent().getClassName());
        assertEquals(PlayerActivity.ENTER_MUSIC_INFO_ACTIVITY, inner.requestCode);

        click(openMenu().findViewById(R.id.menu_local_music));
        IntentForResult local = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(LocalMusicActivity.class.getName(), local.intent.getComponent().getClassName());
        assertEquals(PlayerActivity.ENTER_LOCAL_MUSIC_ACTIVITY, local.requestCode);

        click(openMenu().findViewById(R.id.menu_about_us));
        assertEquals(AboutActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void innerListShowsTheSongsAndPickingOnePlaysIt() throws IOException {
        IntentForResult started = openInnerList();
        InnerMusicActivity inner = Robolectric.buildActivity(InnerMusicActivity.class, started.intent).setup().get();
        ListView list = (ListView) inner.findViewById(R.id.inner_music_list);
        assertEquals(3, list.getAdapter().getCount());
        // The expected rows in adapter order, title then singer, with the avatar drawable each row
        // must show.
        String[][] rows = {{"3D环绕之声", "金志文"}, {"耳畔", "韩春"}, {"互动音效演示", "互动音效"}};
        int[] avatars = {R.drawable.jinzhiwen, R.drawable.hancun, R.drawable.hudongyinxiao};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(rows[i][0], text(row, R.id.inner_music_name_tv));
            assertEquals(rows[i][1], text(row, R.id.inner_music_singer_tv));
            // Every built-in row fills its company text and shows its avatar.
            assertFalse(text(row, R.id.inner_music_company_tv).isEmpty());
            ImageView avatar = (ImageView) row.findViewById(R.id.inner_singer_avatar_iv);
            assertEquals(View.VISIBLE, avatar.getVisibility());
            assertEquals(avatars[i], shadowOf(avatar.getDrawable()).getCreatedFromResId());
        }
        // A song outside the built-in set, built with a null third argument, gets its avatar and
        // company text hidden but still laid out (INVISIBLE, not GONE).
        View unknown = new MusicInfoAdapter(inner, Collections.singletonList(new MusicInfoModel("无名", "某歌手", null, "x.wav")))
                .getView(0, null, list);
        assertEquals(View.INVISIBLE, unknown.findViewById(R.id.inner_singer_avatar_iv).getVisibility());
        assertEquals(View.INVISIBLE, unknown.findViewById(R.id.inner_music_company_tv).getVisibility());

        // Tapping the second row finishes the list with RESULT_OK. Given that result, the player
        // must show the song, switch to the playing icon and write each sample of its WAV twice to
        // the track.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(inner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(inner).getResultCode());
        shadowOf(player).receiveResult(started.intent, shadowOf(inner).getResultCode(), shadowOf(inner).getResultIntent());
        AppHost.idleMain();
        assertEquals("耳畔", textOf(player, R.id.played_song_name));
        assertEquals(R.drawable.play_normal_1, imageOf(player, R.id.play_pause_control_iv));
        assertStereoCopies(innerSong("hancun.wav"), written(lastTrack()));
    }

    @Test
    public void backFromTheInnerListChangesNothing() {
        IntentForResult started = openInnerList();
        InnerMusicActivity inner = Robolectric.buildActivity(InnerMusicActivity.class, started.intent).setup().get();
        assertEquals("推荐音乐", ((TextView) inner.findViewById(R.id.common_header_middle_title)).getText().toString());
        // The header's back control finishes the list with RESULT_CANCELED. The player must keep
        // its first song, stay paused and create no AudioTrack.
        click(inner.findViewById(R.id.common_header_leftview_container));
        assertTrue(inner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(inner).getResultCode());
        shadowOf(player).receiveResult(started.intent, shadowOf(inner).getResultCode(), shadowOf(inner).getResultIntent());
        AppHost.idleMain();
        assertEquals("3D环绕之声", textOf(player, R.id.played_song_name));
        assertEquals(R.drawable.pause_normal_1, imageOf(player, R.id.play_pause_control_iv));
        assertNull(lastTrack());
    }
}
