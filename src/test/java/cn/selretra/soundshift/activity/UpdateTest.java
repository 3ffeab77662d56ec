/*
 * Robolectric tests for the player activity's authorization dialog and its update check. setUp
 * serves the releases file through a local HTTP server and counts every request on the update
 * path. release writes the one line that the server will return. checkForUpdate starts a check,
 * then idles the main looper until a new dialog appears or three seconds pass. The tests check the
 * dialog texts, the stored preferences, the enqueued download, and that a second check on the same
 * day sends no request.
 */
package cn.selretra.soundshift.activity;

import static cn.selretra.soundshift.AppHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.widget.TextView;

import cn.selretra.soundshift.AppHost;
import cn.selretra.soundshift.R;
import cn.selretra.soundshift.utils.TimeUtils;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import updateserver.UpdateServer;

/**
 * The authorization dialog and the update check against the update server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Counts requests that reach the update path, so a test can tell a check that asked the server
     * from one that was skipped.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;
    private File releases;
    private PlayerActivity player;

    @Before
    public void setUp() throws IOException {
        releases = File.createTempFile("releases", ".txt");
        // Port 80 on loopback is fixed, so setUp throws an IOException when that port cannot be
        // bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        UpdateServer updateServer = new UpdateServer(releases);
        server.createContext(UpdateServer.PATH, exchange -> {
            // Counted before the handler runs, so a request counts even if handling it fails.
            requests.incrementAndGet();
            updateServer.handle(exchange);
        });
        server.start();
        // The player is launched after the server starts; the authorization test reads the latest
        // dialog right after this without starting a check, so launching is what shows that
        // dialog.
        player = AppHost.launchPlayer();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, freeing port 80 for the next test's setUp.
        server.stop(0);
        releases.delete();
    }

    private void release(int versionCode, String url) throws IOException {
        // Files.write truncates the file, so it holds exactly one tab-separated release;
        // release(2, url) writes "1, 2, 2, 1.2, url, notes" separated by tabs, ending in a
        // newline.
        Files.write(releases.toPath(), ("1\t2\t" + versionCode + "\t1." + versionCode + "\t" + url + "\t修复了一些问题\n").getBytes("UTF-8"));
    }

    /** Runs the check and waits for its reply to be handled; the dialog it showed, if any. */
    private Dialog checkForUpdate() {
        // Dialogs are compared by identity, so only a dialog shown after this call ends the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        int sent = requests.get();
        player.getAppVersionDS();
        long deadline = System.currentTimeMillis() + 3000;
        // The sleep gives the server's reply time to arrive, and idleMain runs whatever
        // main-thread work handles it; with no new dialog the loop waits the full 3000 ms.
        while (System.currentTimeMillis() < deadline && ShadowDialog.getLatestDialog() == before) {
            AppHost.sleep(20);
            AppHost.idleMain();
        }
        // Null when no request was sent or no new dialog appeared; on the second same-day check
        // the count stays at 1, so this gives null.
        return requests.get() > sent && ShadowDialog.getLatestDialog() != before ? ShadowDialog.getLatestDialog() : null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void authorizationDialogClosesWithItsButton() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("授权失败", text(dialog, R.id.prompt_contents_tv));
        click(dialog.findViewById(R.id.btn_reminder_comfirm));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newerReleaseOffersTheDownloadOncePerDay() throws IOException {
        // Version code 2 counts as newer, while code 1 in noNewerReleaseShowsNothing does not.
        release(2, "http://updates.example/download/soundshift-1.2.apk");
        Dialog dialog = checkForUpdate();
        assertEquals(1, requests.get());
        assertEquals("版本更新", text(dialog, R.id.reminder_title_tv));
        assertEquals("修复了一些问题", text(dialog, R.id.prompt_contents_tv));
        assertEquals("取消", text(dialog, R.id.btn_reminder_cancel));
        // Preferences file "app" in mode 0 (MODE_PRIVATE) holds today's day under update_date
        // after the dialog is shown.
        assertEquals(TimeUtils.getDay(System.currentTimeMillis()), player.getSharedPreferences("app", 0).getString("update_date", null));

        click(dialog.findViewById(R.id.btn_reminder_comfirm));
        assertFalse(dialog.isShowing());
        assertEquals(1, downloads().getRequestCount());
        DownloadManager.Request request = downloads().getRequest(0);
        assertEquals("http://updates.example/download/soundshift-1.2.apk", shadowOf(request).getUri().toString());
        String apk = player.getSharedPreferences("app", 0).getString("update_app_name", null);
        // The destination file name is the one stored under update_app_name.
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/Download/" + apk));

        // The same-day check sends no request and shows nothing.
        assertNull(checkForUpdate());
        assertEquals(1, requests.get());
    }

    @Test
    public void noNewerReleaseShowsNothing() throws IOException {
        release(1, "http://updates.example/download/soundshift-1.1.apk");
        assertNull(checkForUpdate());
        assertEquals(1, requests.get());
    }

    @Test
    public void downloadThatCannotStartShowsTheFailure() throws IOException {
        // With an ftp URL the confirm button leads to the failure dialog instead of an enqueued
        // download.
        release(3, "ftp://updates.example/download/soundshift-1.3.apk");
        click(checkForUpdate().findViewById(R.id.btn_reminder_comfirm));
        assertEquals("下载失败", text(ShadowDialog.getLatestDialog(), R.id.prompt_contents_tv));
        assertEquals(0, downloads().getRequestCount());
        // The apk name is still stored, even though the download never started.
        assertNotNull(player.getSharedPreferences("app", 0).getString("update_app_name", null));
    }
}
