/*
 * Steps a sound position's theta downward from 90 by a fixed gap each call, resetting theta when
 * it leaves 0 to 360. paramGap puts the gap in slot 0 of a three-element list.
 * processSoundPosition reads slot 0 and may rewrite it in place, so the caller keeps passing the
 * same list.
 */
package cn.selretra.soundshift.support.soundmodel;

import com.selretra.soundsdk.SoundPostition;

import java.util.ArrayList;
import java.util.List;

public class BeforeMorePenduleShiftModel implements BaseShiftModel {
    private final int PENDULE_COUNT = 4;

    @Override
    public List<SoundPostition> process() {
        List<SoundPostition> soundPostitions = new ArrayList<>();
        soundPostitions.add(new SoundPostition(1.0f, 90.0f, 0f));
        soundPostitions.add(new SoundPostition(1.0f, 270.0f, 0f));
        return soundPostitions;
    }

    @Override
    public List<Float> paramGap(int duration, int count) {
        // Sixteen steps per cycle: duration 160 gives step 10 and 90 / 10 = 9 degrees; a positive
        // count takes over from duration.
        int step = duration / (PENDULE_COUNT * 4);
        if (count > 0) step = count / (PENDULE_COUNT * 4);
        List<Float> paramFloats = new ArrayList<>();
        float thetaGap = 90.0f / step;
        paramFloats.add(thetaGap);
        paramFloats.add(0f);
        paramFloats.add(0f);
        return paramFloats;
    }

    @Override
    public void processSoundPosition(SoundPostition curPostition, List<Float> paramLists) {
        if (curPostition != null && paramLists != null && paramLists.size() != 0) {
            // Below 0, theta is set to 360 with the step value left as it was, so the subtraction
            // below continues from the top of the range.
            if (curPostition.getTheta() < 0) {
                curPostition.setTheta(360f);
                paramLists.add(0,paramLists.get(0));
                paramLists.remove(1);
            }
            // Above 360, theta is reset to 0 and the step is negated in the caller's list.
            if (curPostition.getTheta() > 360f) {
                curPostition.setTheta(0f);
                paramLists.add(0,-paramLists.get(0));
                paramLists.remove(1);
            }
            curPostition.setTheta(curPostition.getTheta() - paramLists.get(0));
        }
    }

    @Override
    public int processDuration(int duration) {
        // Integer division runs first, so 7 becomes 3 * 4 = 12.
        return duration / 2 * 4;
    }
}
