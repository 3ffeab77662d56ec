/*
 * Shows the About screen with a back-arrow header and two share icons. Each icon decodes the app
 * icon as a thumbnail and passes text, image and a link to WxUtils.sharedWx; the two calls differ
 * in which text slot is empty and in the final int (0 versus 1). initData must run before
 * initView, because initView reads resources.
 */
package cn.selretra.soundshift.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.selretra.soundshift.R;
import cn.selretra.soundshift.interfaces.OnLeftOptionClickListener;
import cn.selretra.soundshift.utils.WxUtils;

/**
 * des: 关于我们 分享 界面
 */
public class AboutActivity extends BaseActivity {

    public static final String TAG = AboutActivity.class.getSimpleName();

    /**
     * Both are assigned in initData during onCreate and are null before that.
     */
    Context context;
    Resources resources;


    @Bind(R.id.wx_share_friend_layout)
    LinearLayout wxShareFriendLayout;
    @Bind(R.id.wx_share_friend_iv)
    ImageView wxShareFriendIv;
    @Bind(R.id.wx_share_pyq_layout)
    LinearLayout wxSharePyqLayout;
    @Bind(R.id.wx_share_pyq_iv)
    ImageView wxSharePyqIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the header is looked up and rebuilt each time the screen
        // returns to the foreground.
        initView();
    }

    public void initView() {

        initActionBarForLeftImageOptionAndTitle(resources.getString(R.string.about_activity_title), R.drawable.back_icon, -1, new OnLeftOptionClickListener() {
            @Override
            public void onClick() {
                // Returns result code 1 to the caller, not RESULT_OK (-1).
                setResult(1);
                finish();
            }
        });

        setHeaderTitleColor(Color.parseColor("#FFFFFF"));
    }

    public void initData() {
        context = this;
        resources = getResources();
    }

    /**
     * 微信分享click
     */
    @OnClick(R.id.wx_share_friend_iv)
    public void wxShareFriendClick() {
        // A fresh bitmap is decoded on each tap and is not kept between shares.
        Bitmap thumBmp = BitmapFactory.decodeResource(getResources(), R.drawable.selretra_3d_music_icon);
        WxUtils.sharedWx(context, "", "用耳机欣赏电影级3D音效就用Audiora 3D音效SDK", thumBmp, "http://wx.audiora.example/sdk/", 0);
    }

    /**
     * 朋友圈分享click
     */
    @OnClick(R.id.wx_share_pyq_iv)
    public void wxSharePyqClick() {
        // Uses the same text as the friend share, but in the second argument, leaving the third
        // empty.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.selretra_3d_music_icon);
        WxUtils.sharedWx(context, "用耳机欣赏电影级3D音效就用Audiora 3D音效SDK", "", bmp, "http://wx.audiora.example/sdk/", 1);
    }


}
