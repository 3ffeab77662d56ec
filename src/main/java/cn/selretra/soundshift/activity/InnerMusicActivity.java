package cn.selretra.soundshift.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.selretra.soundshift.R;
import cn.selretra.soundshift.adapter.MusicInfoAdapter;
import cn.selretra.soundshift.constant.InnerMusic;
import cn.selretra.soundshift.interfaces.OnLeftOptionClickListener;

/**
 * des:推荐(内置)音乐
 */
public class InnerMusicActivity extends BaseActivity {

    public static final String TAG = InnerMusicActivity.class.getSimpleName();

    Context context;
    Resources resources;
    MusicInfoAdapter adapter;
    ListView innerMusicListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inner_music_list);
        initData();
        initView();
    }

    public void initView() {
        initActionBarForLeftImageOptionAndTitle(resources.getString(R.string.inner_activity_title), R.drawable.back_icon, -1, new OnLeftOptionClickListener() {
            @Override
            public void onClick() {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        setHeaderTitleColor(Color.parseColor("#FFFFFF"));
    }

    public void initData() {
        context = this;
        resources = getResources();
        adapter = new MusicInfoAdapter(context, InnerMusic.getInnerMusicList(context));
        innerMusicListView = findViewById(R.id.inner_music_list);
        innerMusicListView.setAdapter(adapter);
        innerMusicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra(PlayerActivity.SELECTED_MUSIC_INDEX_TAG, position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
