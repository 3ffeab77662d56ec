/*
 * Swings a sound position's theta between 360 and 180 degrees, starting at 360 and moving down.
 * paramGap spreads 90 degrees over a quarter of the duration or count. processSoundPosition
 * subtracts that step each call and flips its sign in the caller's list at either bound, so the
 * list must be reused across calls.
 */
package cn.selretra.soundshift.support.soundmodel;

import com.selretra.soundsdk.SoundPostition;

import java.util.ArrayList;
import java.util.List;

public class LeftPenduleShiftModel implements BaseShiftModel {
    @Override
    public List<SoundPostition> process() {
        List<SoundPostition> soundPostitions = new ArrayList<>();
        soundPostitions.add(new SoundPostition(1.0f, 360.0f, 0f));
        soundPostitions.add(new SoundPostition(1.0f, 180.0f, 0f));
        return soundPostitions;
    }

    @Override
    public List<Float> paramGap(int duration, int count) {
        // Duration 40 gives step 10 and 9 degrees per call, so a full 180-degree sweep takes 20
        // calls; a positive count takes over from duration.
        int step = duration / 4;
        if (count > 0) step = count / 4;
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
            if (curPostition.getTheta() > 360f) {
                curPostition.setTheta(360f);
                paramLists.add(0, -paramLists.get(0));
                paramLists.remove(1);
            }
            if (curPostition.getTheta() < 180f) {
                // Clamping to 180 and negating the stored step turns the subtraction below into an
                // increase, so theta climbs back toward 360.
                curPostition.setTheta(180f);
                paramLists.add(0, -paramLists.get(0));
                paramLists.remove(1);
            }
            curPostition.setTheta(curPostition.getTheta() - paramLists.get(0));
        }
    }

    @Override
    public int processDuration(int duration) {
        return duration;
    }
}
