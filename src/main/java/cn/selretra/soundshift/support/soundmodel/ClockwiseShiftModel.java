/*
 * Turns a sound position's theta upward by a constant step on each call, starting from 30 degrees.
 * The step is sized so that one full turn spans the duration or count.
 */
package cn.selretra.soundshift.support.soundmodel;

import com.selretra.soundsdk.SoundPostition;

import java.util.ArrayList;
import java.util.List;

public class ClockwiseShiftModel implements BaseShiftModel {
    @Override
    public List<SoundPostition> process() {
        List<SoundPostition> soundPostitions = new ArrayList<>();
        soundPostitions.add(new SoundPostition(1.0f, 30.0f, 0f));
        return soundPostitions;
    }

    @Override
    public List<Float> paramGap(int duration, int count) {
        // A positive count wins over duration; count 120 gives 3 degrees per call, so 120 calls
        // make one 360-degree turn.
        float thetaGap = 360.0f / duration;
        if (count > 0) thetaGap = 360.0f / count;
        List<Float> paramFloats = new ArrayList<>();
        paramFloats.add(thetaGap);
        paramFloats.add(0f);
        paramFloats.add(0f);
        return paramFloats;
    }

    @Override
    public void processSoundPosition(SoundPostition curPostition, List<Float> paramLists) {
        if (curPostition != null && paramLists != null && paramLists.size() != 0) {
            // Theta is not wrapped here, so from 30 it reaches 390 after one full turn.
            curPostition.setTheta(curPostition.getTheta() + paramLists.get(0));
        }
    }

    @Override
    public int processDuration(int duration) {
        return duration;
    }
}
