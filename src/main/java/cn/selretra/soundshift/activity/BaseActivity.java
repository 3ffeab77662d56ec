/*
 * Base screen class that records display metrics in onCreate and manages a shared HeaderLayout
 * header bar. Subclasses call setContentView and then one initActionBarFor... method, which looks
 * up R.id.common_actionbar, picks a style with two integer codes and fills in the title and
 * options. The setHeader... setters act on that header only after such a call. Two helpers hide or
 * toggle the soft keyboard.
 */
package cn.selretra.soundshift.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.selretra.soundshift.R;
import cn.selretra.soundshift.enums.ActionBarStyle;
import cn.selretra.soundshift.interfaces.OnLeftOptionClickListener;
import cn.selretra.soundshift.interfaces.OnRightOptionClickListener;
import cn.selretra.soundshift.views.HeaderLayout;

public class BaseActivity extends FragmentActivity {

    //头部导航栏
    protected HeaderLayout mHeaderLayout;
    //实际的屏幕宽度、状态栏高宽度、头部导航栏区域高度(对应标题栏的高度)
    protected int screenWidth, screenHeight, statusBarHeight, actionBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subclasses call super.onCreate first, so these sizes are filled before their own setup
        // reads them.
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels; //屏幕宽度
        screenHeight = dm.heightPixels; //屏幕高度
        statusBarHeight = getStatusBarHeight();//状态栏高度
        // getDimension returns pixels as a float and the cast truncates them, e.g. 48.75 becomes
        // 48.
        actionBarHeight = (int) getResources().getDimension(R.dimen.base_action_bar_height);
    }

    /**
     * 设置头部背景
     */
    protected void setHeaderLayout(int color) {
        // This and the two setters below do nothing until an initActionBarFor... call has set
        // mHeaderLayout, so calling them earlier silently has no effect; AboutActivity sets the
        // title color after building the header.
        if (mHeaderLayout != null) {
            mHeaderLayout.setHeaderBackground(color);
        }
    }

    /**
     * 设置action bar 标题
     */
    protected void setHeaderTitle(String title) {
        if (mHeaderLayout != null) {
            mHeaderLayout.setDefaultTitle(title);
        }

    }

    /**
     * 设置action bar title颜色
     */
    protected void setHeaderTitleColor(int color) {
        if (mHeaderLayout != null) {
            mHeaderLayout.setTitleColor(color);
        }

    }

    public void initActionBarForOnlyTitle(String title) {
        // findViewById searches the current content view, so this must follow setContentView; if
        // the layout lacks common_actionbar, the next line throws NullPointerException.
        mHeaderLayout = this.findViewById(R.id.common_actionbar);
        mHeaderLayout.initActionBarStyle(ActionBarStyle.DEFAULT_TITLE, 0, 0);
        mHeaderLayout.setDefaultTitle(title);
    }

    public void initActionBarForLeftImageOptionAndTitle(String title, int optionImage,
                                                       int optionSelector, OnLeftOptionClickListener onLeftOptionClickListener) {
        mHeaderLayout = this.findViewById(R.id.common_actionbar);
        // The code pairs passed to initActionBarStyle in these variants follow one pattern: 1
        // where a side gets an image, 2 where it gets text, 0 where it gets nothing, e.g. 1 and 2
        // for image left, text right.
        mHeaderLayout.initActionBarStyle(ActionBarStyle.TITLE_LEFT_VIEW, 1, 0);
        mHeaderLayout.setLeftImageOptionAndTitle(title, optionImage,
                optionSelector, onLeftOptionClickListener);
    }

    public void initActionBarForLeftTextOptionAndTitle(String title, String option,
                                                      int optionSelector, OnLeftOptionClickListener onLeftOptionClickListener) {
        mHeaderLayout = this.findViewById(R.id.common_actionbar);
        mHeaderLayout.initActionBarStyle(ActionBarStyle.TITLE_LEFT_VIEW, 2, 0);
        mHeaderLayout.setLeftTextOptionAndTitle(title, option,
                optionSelector, onLeftOptionClickListener);
    }

    public void initActionBarForLeftImageRightTextOptionAndTitle(String title,
                                                                 int leftImageId, int leftOptionSelector, String rightOption, int rightSelector,
                                                                 OnLeftOptionClickListener onLeftOptionClickListener,
                                                                 OnRightOptionClickListener onRightOptionClickListener) {
        mHeaderLayout = this.findViewById(R.id.common_actionbar);
        mHeaderLayout.initActionBarStyle(ActionBarStyle.TITLE_BOTH_VIEW, 1, 2);
        mHeaderLayout.setLeftImageRightTextOptionAndTitle(title,
                leftImageId, leftOptionSelector, rightOption, rightSelector,
                onLeftOptionClickListener, onRightOptionClickListener);
    }

    public void initActionBarForBothImageOptionAndTitle(String title, int leftImageId,
                                                        int leftOptionSelector, int rightImageId, int rightSelector,
                                                        OnLeftOptionClickListener onLeftOptionClickListener,
                                                        OnRightOptionClickListener onRightOptionClickListener) {
        mHeaderLayout = this.findViewById(R.id.common_actionbar);
        mHeaderLayout.initActionBarStyle(ActionBarStyle.TITLE_BOTH_VIEW, 1, 1);
        mHeaderLayout.setBothImageOptionAndTitle(title, leftImageId,
                leftOptionSelector, rightImageId, onLeftOptionClickListener,
                onRightOptionClickListener);
    }


    public void hideSoftInputView() {
        // Hides the keyboard only when the window's soft input mode is not exactly
        // SOFT_INPUT_STATE_HIDDEN and some view has focus, since the focused view's window token
        // is needed. HIDE_NOT_ALWAYS leaves a keyboard opened with SHOW_FORCED in place.
        InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void toggleSoftInputView(EditText editText) {
        // Focus moves first so the keyboard attaches to this field. toggleSoftInput then shows the
        // keyboard if it is hidden, or hides it if it is shown, with the hide limited to a
        // keyboard that was shown implicitly.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    /**
     * 获得状态栏的高度
     */
    private int getStatusBarHeight() {
        int statusHeight = 0;
        // getIdentifier returns 0 when the platform has no such dimen, in which case the height
        // stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }
}
