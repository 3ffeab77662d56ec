/*
 * Callback that SoundPlayer passes to its playback service once bound.
 */
package com.selretra.soundsdk.interfaces;

/** 完成事件回调类
 */

public interface OnPlayedTimeListener {
    public void onPlayComplete();

}
