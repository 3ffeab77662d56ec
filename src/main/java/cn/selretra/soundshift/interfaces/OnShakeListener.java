package cn.selretra.soundshift.interfaces;

/**
 * 摇一摇监听
 */
public interface OnShakeListener {
    void onShake();
}
