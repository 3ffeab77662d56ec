package cn.selretra.soundshift;

import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.os.Looper;
import android.view.View;

import cn.selretra.soundshift.activity.PlayerActivity;
import cn.selretra.soundshift.application.CustomApplication;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Starts the app as a person sees it: Robolectric has booted CustomApplication from the manifest;
 * the player screen is launched once the SDK authorization thread has ended.
 */
public final class AppHost {
    /** Bytes written to each AudioTrack since the player started, in the order the tracks got data. */
    private static final Map<AudioTrack, ByteArrayOutputStream> WRITTEN = new LinkedHashMap<>();
    private static final ShadowAudioTrack.OnAudioDataWrittenListener RECORDER =
            (track, data, format) -> WRITTEN.computeIfAbsent(track, t -> new ByteArrayOutputStream()).write(data, 0, data.length);

    private AppHost() {
    }

    public static ActivityController<PlayerActivity> startPlayer() {
        long deadline = System.currentTimeMillis() + 10000;
        while (CustomApplication.authorizationResult == 0 && System.currentTimeMillis() < deadline) {
            sleep(10);
        }
        WRITTEN.clear();
        ShadowAudioTrack.addAudioDataListener(RECORDER);
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        idleMain();
        return controller;
    }

    public static PlayerActivity launchPlayer() {
        return startPlayer().get();
    }

    public static AudioTrack lastTrack() {
        AudioTrack last = null;
        for (AudioTrack track : WRITTEN.keySet()) {
            last = track;
        }
        return last;
    }

    public static byte[] written(AudioTrack track) {
        return WRITTEN.get(track).toByteArray();
    }

    /** Runs what is due on the main looper (service connections, clicks' follow-ups). */
    public static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap; the click debouncer's re-enable runs with it. */
    public static void click(View view) {
        view.performClick();
        idleMain();
    }

    /** The track's periodic position notification, which only the device would send. */
    public static void notifyPeriod(AudioTrack track) {
        ReflectionHelpers.callStaticMethod(AudioTrack.class, "postEventFromNative",
                ClassParameter.from(Object.class, new WeakReference<AudioTrack>(track)),
                ClassParameter.from(int.class, 4), ClassParameter.from(int.class, 0),
                ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
        idleMain();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
