package cn.selretra.soundshift.activity;

import static cn.selretra.soundshift.AppHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import cn.selretra.soundshift.R;
import cn.selretra.soundshift.utils.WxUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The about screen: back, and sharing / login through WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private AboutActivity about;

    @Before
    public void setUp() {
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(about.getPackageManager()).installPackage(weChat);
    }

    private static void assertThumbnail(Intent sent) {
        byte[] thumbData = sent.getByteArrayExtra("thumbData");
        Bitmap thumb = BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length);
        assertTrue(thumb.getWidth() <= 100 && thumb.getHeight() <= 100);
    }

    @Test
    public void withoutWeChatSharingShowsTheInstallHint() {
        click(about.findViewById(R.id.wx_share_friend_iv));
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        click(about.findViewById(R.id.wx_share_pyq_iv));
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void sharesToAFriendAndToTheTimeline() {
        installWeChat();
        click(about.findViewById(R.id.wx_share_friend_iv));
        Intent friend = shadowOf(about).getNextStartedActivity();
        assertEquals("com.tencent.mm", friend.getPackage());
        assertEquals(0, friend.getIntExtra("scene", -1));
        assertEquals("http://wx.audiora.example/sdk/", friend.getStringExtra("webpageUrl"));
        assertEquals("用耳机欣赏电影级3D音效就用Audiora 3D音效SDK", friend.getStringExtra("description"));
        assertTrue(friend.getStringExtra("transaction").startsWith("webpage"));
        assertThumbnail(friend);

        click(about.findViewById(R.id.wx_share_pyq_iv));
        Intent timeline = shadowOf(about).getNextStartedActivity();
        assertEquals(1, timeline.getIntExtra("scene", -1));
        assertEquals("用耳机欣赏电影级3D音效就用Audiora 3D音效SDK", timeline.getStringExtra("title"));
        assertEquals("好玩的声音,就来一声!", timeline.getStringExtra("description"));
        assertThumbnail(timeline);
    }

    @Test
    public void wxLoginAsksForTheUserInfoScope() {
        assertFalse(WxUtils.wxLogin(about));
        installWeChat();
        assertTrue(WxUtils.wxLogin(about));
        assertEquals("snsapi_userinfo", shadowOf(about).getNextStartedActivity().getStringExtra("scope"));
    }

    @Test
    public void backReturnsResultOne() {
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.common_header_middle_title)).getText().toString());
        click(about.findViewById(R.id.common_header_leftview_container));
        assertTrue(about.isFinishing());
        assertEquals(1, shadowOf(about).getResultCode());
    }
}
