/*
 * Tests the position rules of several shift models. Each test takes the first position from
 * process() and the step parameters from paramGap(duration, 0). It then applies
 * processSoundPosition step by step and checks theta or radius against fixed values.
 */
package cn.selretra.soundshift.support.soundmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selretra.soundsdk.SoundPostition;

import org.junit.Test;

import java.util.List;

/**
 * The position rules of the shift models, one test per rule that differs.
 */
public class ShiftModelTest {

    @Test
    public void counterClockwiseTurnsOnceOverItsDuration() {
        BaseShiftModel model = new CounterClockwiseShiftModel();
        SoundPostition position = model.process().get(0);
        List<Float> params = model.paramGap(160, 0);
        model.processSoundPosition(position, params);
        // One step gives 327.75; after processDuration(160) steps in all, counting this one, theta
        // ends at 330.
        assertEquals(327.75f, position.getTheta(), 0.01f);
        // Starts at 1 because the first step was already applied above.
        for (int i = 1; i < model.processDuration(160); i++) {
            model.processSoundPosition(position, params);
        }
        assertEquals(330f, position.getTheta(), 0.01f);
    }

    @Test
    public void pendulumReversesAtItsBounds() {
        BaseShiftModel model = new RightPenduleShiftModel();
        SoundPostition position = model.process().get(0);
        List<Float> params = model.paramGap(160, 0);
        float min = position.getTheta();
        float max = position.getTheta();
        for (int i = 0; i < 100; i++) {
            model.processSoundPosition(position, params);
            max = Math.max(max, position.getTheta());
        }
        // The peak passes the 210 bound by one step of 2.25 before turning back. The direction is
        // kept in params, which processSoundPosition changes in place, so the step's sign is
        // negative afterwards.
        assertEquals(210f + 2.25f, max, 0.01f);
        assertTrue(params.get(0) < 0);
        for (int i = 0; i < 100; i++) {
            model.processSoundPosition(position, params);
            min = Math.min(min, position.getTheta());
        }
        // The way back passes the 30 bound by the same 2.25 and flips the sign positive again.
        assertEquals(30f - 2.25f, min, 0.01f);
        assertTrue(params.get(0) > 0);
    }

    @Test
    public void semicircleGrowsBehindAndShrinksInFront() {
        BaseShiftModel model = new BackSemiCircleShiftModel();
        SoundPostition position = model.process().get(0);
        List<Float> params = model.paramGap(40, 0);
        model.processSoundPosition(position, params);
        assertEquals(1.6f, position.getRadius(), 0.001f);
        float min = position.getRadius();
        for (int i = 1; i < model.processDuration(40); i++) {
            model.processSoundPosition(position, params);
            min = Math.min(min, position.getRadius());
        }
        // Over a duration of 40 the radius goes from 1.6 down to a minimum of 0.5. It ends at 1.4
        // with theta at 270.
        assertEquals(0.5f, min, 0.001f);
        assertEquals(1.4f, position.getRadius(), 0.001f);
        assertEquals(270f, position.getTheta(), 0.01f);
    }

    @Test
    public void morePendulumModelsRunTwiceTheDuration() {
        // Doubling is not exact for an odd input: 7 gives 12, while 160 gives 320. The plain
        // pendulum keeps 7.
        assertEquals(12, new LeftMorePenduleShiftModel().processDuration(7));
        assertEquals(320, new BackMorePenduleShiftModel().processDuration(160));
        assertEquals(7, new LeftPenduleShiftModel().processDuration(7));
    }
}
