/*
 * Carries a sound position's theta upward from 0 by a fixed step, bending its radius in and back
 * out over the middle half of the turn. paramGap supplies the theta step in slot 0 and the radius
 * step in slot 2. processSoundPosition applies them once per call, reading but not changing the
 * list.
 */
package cn.selretra.soundshift.support.soundmodel;

import com.selretra.soundsdk.SoundPostition;

import java.util.ArrayList;
import java.util.List;

public class BeforeSemiCircleShiftModel implements BaseShiftModel {
    @Override
    public List<SoundPostition> process() {
        List<SoundPostition> soundPostitions = new ArrayList<>();
        soundPostitions.add(new SoundPostition(1.5f, 0.0f, 0f));
        soundPostitions.add(new SoundPostition(1.5f, 360.0f, 0f));
        return soundPostitions;
    }

    @Override
    public List<Float> paramGap(int duration, int count) {
        // Duration 40 gives step 10, a theta gap of 9 degrees (a half turn over 2 * step calls)
        // and a radius gap of 0.1; count overrides only when above 4.
        int step = duration / 4;
        if (count > 4) step = count / 4;
        List<Float> paramFloats = new ArrayList<>();

        float thetaGap = 180.0f / (2 * step);
        paramFloats.add(thetaGap);
        float eventGap =  0.0f;
        paramFloats.add(eventGap);
        float radiusGap = 1f / step;
        paramFloats.add(radiusGap);
        return paramFloats;
    }

    @Override
    public void processSoundPosition(SoundPostition curPostition, List<Float> paramLists) {
        if (curPostition != null && paramLists != null && paramLists.size() != 0) {
            float radiusGap = paramLists.get(2);
            // The radius shrinks by the gap for theta in [90, 180) and grows back for [180, 270].
            // With 9-degree steps it drops by about 1.0 before climbing again.
            if (curPostition.getTheta() >= 90 && curPostition.getTheta() < 180f) {
                curPostition.setRadius(curPostition.getRadius() - radiusGap);
            }
            if (curPostition.getTheta() >= 180f && curPostition.getTheta() <= 270f) {
                curPostition.setRadius(curPostition.getRadius() + radiusGap);
            }
            curPostition.setTheta(curPostition.getTheta() + paramLists.get(0));
        }
    }

    @Override
    public int processDuration(int duration) {
        return duration;
    }
}
