/*
 * Swings a sound position's theta between 0 and 180 degrees, beginning at 0 and moving up.
 * paramGap places a per-call step in slot 0 of a three-element list. processSoundPosition adds it
 * and negates it in place at each bound, so the same list must be passed on every call to keep the
 * current direction.
 */
package cn.selretra.soundshift.support.soundmodel;

import com.selretra.soundsdk.SoundPostition;

import java.util.ArrayList;
import java.util.List;

public class RightMorePenduleShiftModel implements BaseShiftModel {
    private final int PENDULE_COUNT = 4;

    @Override
    public List<SoundPostition> process() {
        List<SoundPostition> soundPostitions = new ArrayList<>();
        soundPostitions.add(new SoundPostition(1.0f, 0f, 0f));
        soundPostitions.add(new SoundPostition(1.0f, 180.0f, 0f));
        return soundPostitions;
    }

    @Override
    public List<Float> paramGap(int duration, int count) {
        // Sixteen steps per cycle: duration 160 gives step 10 and 9 degrees. Count overrides only
        // when above 4, so counts 1 to 4 leave the duration-based step.
        int step = duration / (PENDULE_COUNT * 4);
        if (count > 4) step = count / (PENDULE_COUNT * 4);
        List<Float> paramFloats = new ArrayList<>();
        float thetaGap = 90.f / (step);
        paramFloats.add(thetaGap);
        paramFloats.add(0f);
        paramFloats.add(0f);
        return paramFloats;
    }

    @Override
    public void processSoundPosition(SoundPostition curPostition, List<Float> paramLists) {
        if (curPostition != null && paramLists != null && paramLists.size() != 0) {
            // reverse the swing direction when a bound is passed
            if (curPostition.getTheta() > 180f) {
                // Once theta is clamped to 180 and the step negated, the addition below moves
                // theta back down.
                curPostition.setTheta(180f);
                paramLists.add(0, -paramLists.get(0));
                paramLists.remove(1);
            }
            if (curPostition.getTheta() < 0f) {
                curPostition.setTheta(0f);
                paramLists.add(0, -paramLists.get(0));
                paramLists.remove(1);
            }
            curPostition.setTheta(curPostition.getTheta() + paramLists.get(0));
        }
    }

    @Override
    public int processDuration(int duration) {
        // Integer division runs first, so 100 gives 200 and 101 also gives 200.
        return duration / 2 * 4;
    }
}
