package cn.selretra.soundshift.interfaces;

/**
 * 头部导航栏右侧选项点击监听
 */
public interface OnRightOptionClickListener {
    void onClick();
}
