package cn.selretra.soundshift.activity;

import static cn.selretra.soundshift.AppHost.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selretra.soundshift.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * BaseActivity's header bar variants on a screen that has one.
 */
@RunWith(RobolectricTestRunner.class)
public class HeaderBarTest {

    private static View option(ViewGroup container) {
        return container.getChildAt(0);
    }

    private static int imageOf(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachVariantShowsItsTitleAndOptionsAndTapsReachTheirListeners() {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView title = (TextView) screen.findViewById(R.id.common_header_middle_title);
        ViewGroup left = (ViewGroup) screen.findViewById(R.id.common_header_leftview_container);
        ViewGroup right = (ViewGroup) screen.findViewById(R.id.common_header_rightview_container);
        int[] leftTaps = {0};
        int[] rightTaps = {0};

        screen.initActionBarForOnlyTitle("只有标题");
        assertEquals("只有标题", title.getText().toString());
        assertEquals(0, left.getChildCount());
        assertEquals(0, right.getChildCount());

        screen.initActionBarForLeftTextOptionAndTitle("左侧文字", "返回", R.drawable.snap_metronome_selector, () -> leftTaps[0]++);
        assertEquals("左侧文字", title.getText().toString());
        assertEquals("返回", ((TextView) option(left)).getText().toString());
        assertEquals(View.INVISIBLE, right.getVisibility());
        click(left);
        assertEquals(1, leftTaps[0]);

        screen.initActionBarForBothImageOptionAndTitle("两侧图片", R.drawable.back_icon, -1, R.drawable.menu_icon, -1,
                () -> leftTaps[0]++, () -> rightTaps[0]++);
        assertEquals("两侧图片", title.getText().toString());
        assertEquals(R.drawable.back_icon, imageOf(option(left)));
        assertEquals(R.drawable.menu_icon, imageOf(option(right)));
        assertEquals(View.VISIBLE, right.getVisibility());
        click(right);
        click(left);
        assertEquals(1, rightTaps[0]);
        assertEquals(2, leftTaps[0]);

        screen.initActionBarForLeftImageRightTextOptionAndTitle("左图右字", R.drawable.back_icon, -1, "完成", -1,
                () -> leftTaps[0]++, () -> rightTaps[0]++);
        assertEquals(R.drawable.back_icon, imageOf(option(left)));
        assertEquals("完成", ((TextView) option(right)).getText().toString());
        click(right);
        assertEquals(2, rightTaps[0]);
    }
}
