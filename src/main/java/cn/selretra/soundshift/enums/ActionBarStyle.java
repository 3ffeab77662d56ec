package cn.selretra.soundshift.enums;

/**
 * 头部导航栏样式：只有标题、标题加左侧选项、标题加右侧选项、标题加两侧选项
 */
public enum ActionBarStyle {
    DEFAULT_TITLE, TITLE_LEFT_VIEW, TITLE_RIGHT_VIEW, TITLE_BOTH_VIEW
}
