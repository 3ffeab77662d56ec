/*
 * Tests Sound3DShift after both phone-state permissions are granted. The placeholder key gives
 * 60006, after which an upload gives null. Key "secret" gives 1006 and leaves is3dInit false; the
 * position setters then leave radius and theta at 0. An upload then returns JSON whose code is
 * 1006, while empty data still gives null.
 */
package com.selretra.soundsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK's authorization, position setters and data upload, which the licence client refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class Sound3DShiftTest {

    @Test
    public void authorizationIsRefusedAndPositionsWaitForIt() throws JSONException {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PRIVILEGED_PHONE_STATE);
        Sound3DShift shift = Sound3DShift.getInstance(context);
        assertEquals(60006, shift.initSoundShift(0, "YOUR_SOUNDSHIFT_APP_KEY"));
        assertNull(shift.uploadDataFor3DSoundService("played"));

        assertEquals(1006, shift.initSoundShift(1, "secret"));
        assertFalse(shift.is3dInit());
        // Nonzero values are set here, yet radius and theta read 0 afterwards, so these setters
        // take no effect while is3dInit is false.
        shift.setPosition(1.5f, 90f, 20f);
        shift.setTheta(45f, false);
        assertEquals(0f, shift.getSoundPostition().getRadius(), 0f);
        assertEquals(0f, shift.getSoundPostition().getTheta(), 0f);

        assertEquals(1006, new JSONObject(shift.uploadDataFor3DSoundService("played")).getInt("code"));
        assertNull(shift.uploadDataFor3DSoundService(""));
    }
}
