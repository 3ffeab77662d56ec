package com.selretra.audio3darimetic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The elevation bounds of the 3D position model.
 */
public class SoundPostitionTest {

    @Test
    public void phiBelowMinus40StopsAtTheBound() {
        SoundPostition position = new SoundPostition();
        position.setPhi(-50);
        assertEquals(-40f, position.getPhi(), 0f);
    }
}
