/*
 * Feeds fake accelerometer and magnetic readings to PlayerActivity through Robolectric's sensor
 * manager. It checks three reactions: the metronome dialog's selection, what a shake does with or
 * without a selected sound, and the rotate ring following the heading while a song plays. The
 * sensors are added before the player launches so that it can find them. Events reach the player
 * only through send, which delivers to whatever listeners are registered at that moment.
 */
package cn.selretra.soundshift.activity;

import static cn.selretra.soundshift.AppHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.widget.ImageView;

import cn.selretra.soundshift.AppHost;
import cn.selretra.soundshift.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The metronome, the shake gesture and the sensors that turn the sound.
 */
@RunWith(RobolectricTestRunner.class)
public class MotionTest {
    /**
     * The four metronome sound images in dialog order; images() reads them in this order.
     */
    private static final int[] IMAGES = {R.id.snap_metronome_image, R.id.clap_metronome_image, R.id.stamp_metronome_image, R.id.whistle_metronome_image};
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetic;
    private PlayerActivity player;

    @Before
    public void setUp() {
        sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensorManager).addSensor(accelerometer);
        shadowOf(sensorManager).addSensor(magnetic);
        player = AppHost.launchPlayer();
    }

    private Dialog openMetronome() {
        click(player.findViewById(R.id.metronome_image));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the drawable resource each image was created from, so a selection can be compared as
     * plain ints.
     */
    private static int[] images(Dialog dialog) {
        int[] ids = new int[IMAGES.length];
        for (int i = 0; i < IMAGES.length; i++) {
            ids[i] = shadowOf(((ImageView) dialog.findViewById(IMAGES[i])).getDrawable()).getCreatedFromResId();
        }
        return ids;
    }

    private void send(Sensor sensor, float x, float y, float z) {
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{x, y, z}).build());
    }

    /** A flat phone whose top points heading degrees east of north. */
    private void face(double heading) {
        // At heading 0 the horizontal field points along the phone's top, (0, 30), and it turns
        // with the heading: 90 gives (-30, 0). The fixed -40 on z is the vertical part.
        send(magnetic, (float) (-30 * Math.sin(Math.toRadians(heading))), (float) (30 * Math.cos(Math.toRadians(heading))), -40);
    }

    /**
     * Selects the clap sound; tapping an image must close the dialog.
     */
    private void selectClap() {
        Dialog dialog = openMetronome();
        click(dialog.findViewById(R.id.clap_metronome_image));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tapSelectsAMetronomeSoundAndTapAgainUnselects() {
        int[] selectors = {R.drawable.snap_metronome_selector, R.drawable.clap_metronome_selector,
                R.drawable.stamp_metronome_selector, R.drawable.whistle_metronome_selector};
        assertTrue(Arrays.equals(selectors, images(openMetronome())));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.metronome_icon_iv));

        selectClap();
        int[] clapSelected = selectors.clone();
        // Only the chosen image switches to its selected drawable; the other three keep their
        // selectors.
        clapSelected[1] = R.drawable.clap_selected;
        Dialog dialog = openMetronome();
        assertTrue(Arrays.equals(clapSelected, images(dialog)));

        // Tapping the selected sound again clears it. The open dialog updates before it closes, so
        // both it and a fresh dialog show no selection.
        click(dialog.findViewById(R.id.clap_metronome_image));
        assertFalse(dialog.isShowing());
        assertTrue(Arrays.equals(selectors, images(dialog)));
        assertTrue(Arrays.equals(selectors, images(openMetronome())));
    }

    @Test
    public void shakeWithASoundSelectedPlaysItOnceASecond() {
        selectClap();
        click(player.findViewById(R.id.play_pause_control_iv));
        // Two strong horizontal jolts, 25 along x and then 25 along y, arrive with no time
        // passing. The selected clap must play exactly once, no other sound may play, and no shift
        // model starts (shift way 0).
        send(accelerometer, 25, 0, 9.8f);
        send(accelerometer, 0, 25, 9.8f);
        // soundPool is read by reflection from the player's field.
        ShadowSoundPool soundPool = shadowOf((SoundPool) ReflectionHelpers.getField(player, "soundPool"));
        assertTrue(soundPool.wasResourcePlayed(R.raw.clap));
        assertEquals(1, soundPool.getResourcePlaybacks(R.raw.clap).size());
        assertFalse(soundPool.wasResourcePlayed(R.raw.snap));
        assertEquals(0, player.audio3DPlayer.getShiftWay());
    }

    @Test
    public void shakeWithNoSoundStartsAShiftModelVibratesAndNamesIt() {
        click(player.findViewById(R.id.play_pause_control_iv));
        // A jolt of 30 along z with no sound selected must vibrate the phone for 1200 ms, start a
        // shift model and toast its name. That name must be one of the ten listed, and the toast
        // text is given as the failure message.
        send(accelerometer, 0, 0, 30);
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(1200, shadowOf(vibrator).getMilliseconds());
        assertNotEquals(0, player.audio3DPlayer.getShiftWay());
        int[] names = {R.string.clockwise_one_round, R.string.anti_clockwise_one_round, R.string.left_semi_circle,
                R.string.right_semi_circle, R.string.left_swing, R.string.rear_semi_circle, R.string.rear_swing,
                R.string.right_swing, R.string.front_semi_circle, R.string.front_swing};
        boolean named = false;
        for (int name : names) {
            named |= player.getString(name).equals(ShadowToast.getTextOfLatestToast());
        }
        assertTrue(ShadowToast.getTextOfLatestToast(), named);
    }

    @Test
    public void headingChangeTurnsTheRingWhilePlayingButNotWithAMetronomeSound() {
        click(player.findViewById(R.id.play_pause_control_iv));
        // Gravity straight along z puts the phone flat before the heading readings.
        send(accelerometer, 0, 0, 9.8f);
        face(45);
        // Turning from 45 to 135 degrees must rotate the ring by 90, within 1 degree.
        face(135);
        assertEquals(90f, player.findViewById(R.id.custom_rotate_ring).getRotation(), 1f);

        // Pausing unregisters the player from the sensor manager and puts the ring back to 0.
        click(player.findViewById(R.id.play_pause_control_iv));
        assertFalse(shadowOf(sensorManager).hasListener(player));
        assertEquals(0f, player.findViewById(R.id.custom_rotate_ring).getRotation(), 0f);

        // With clap selected, the heading events at 225 and then 315 leave the ring at 0.
        selectClap();
        click(player.findViewById(R.id.play_pause_control_iv));
        face(225);
        face(315);
        assertEquals(0f, player.findViewById(R.id.custom_rotate_ring).getRotation(), 0f);
    }
}
