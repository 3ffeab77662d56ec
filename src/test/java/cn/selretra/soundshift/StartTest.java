package cn.selretra.soundshift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import cn.selretra.soundshift.activity.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start (README): boots the app, launches the player screen and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsFirstSongAndAuthorizationFailure() {
        PlayerActivity player = AppHost.launchPlayer();
        String song = ((TextView) player.findViewById(R.id.played_song_name)).getText().toString();
        String played = ((TextView) player.findViewById(R.id.played_time_tv)).getText().toString();
        String total = ((TextView) player.findViewById(R.id.total_play_time_tv)).getText().toString();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String prompt = ((TextView) dialog.findViewById(R.id.prompt_contents_tv)).getText().toString();

        System.out.println("Main screen: song \"" + song + "\"  " + played + " / " + total
                + "  rings: " + (player.findViewById(R.id.custom_rotate_ring) != null));
        System.out.println("Dialog: " + prompt);

        assertEquals("3D环绕之声", song);
        assertEquals("00:00", played);
        assertEquals("00:02", total);
        assertTrue(dialog.isShowing());
        assertEquals("授权失败", prompt);
    }
}
