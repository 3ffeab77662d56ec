package cn.selretra.soundshift.interfaces;

/**
 * 歌曲播放完成监听
 */
public interface OnPlayComplete {
    void onPlayComplete();
}
