package cn.selretra.soundshift.interfaces;

/**
 * 头部导航栏左侧选项点击监听
 */
public interface OnLeftOptionClickListener {
    void onClick();
}
