package cn.selretra.soundshift.support.soundmodel;

import com.selretra.soundsdk.SoundPostition;

import java.util.List;

public interface BaseShiftModel {
    List<SoundPostition> process();

    /** Returns the per-step parameters: theta gap, unused gap, radius gap. */
    List<Float> paramGap(int duration, int count);

    /**
     * Advances the position one step in place and may also rewrite params.
     */
    void processSoundPosition(SoundPostition postition, List<Float> params);

    int processDuration(int duration);
}
