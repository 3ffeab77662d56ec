/*
 * Lists MP3 files from the MediaStore and returns the one the user taps to the caller. onCreate
 * runs initData, which sets up the list, adapter and handler and then scans synchronously, before
 * initView builds the header. A tap re-checks that the file still exists. If it does, the model
 * goes back as a RESULT_OK extra under PlayerActivity.SELECTED_LOCAL_MUSIC_MODEL after a short
 * delay; if not, a toast shows and the row is dropped.
 */
package cn.selretra.soundshift.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import cn.selretra.soundshift.R;
import cn.selretra.soundshift.adapter.LocalMusicInfoAdapter;
import cn.selretra.soundshift.config.Configs;
import cn.selretra.soundshift.interfaces.OnLeftOptionClickListener;
import cn.selretra.soundshift.module.LocalMusicInfoModel;
import cn.selretra.soundshift.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * des:本地音频
 */
public class LocalMusicActivity extends BaseActivity {

    public static final String TAG = LocalMusicActivity.class.getSimpleName();

    Context context;
    Resources resources;
    List<LocalMusicInfoModel> localMusicModels;
    LocalMusicInfoAdapter adapter;
    Handler handler;
    /**
     * Delay in milliseconds before a pick is returned. getNearestLocalMusic raises it to 1000 the
     * first time it finds a missing file, and nothing lowers it, so every later pick on this
     * screen waits one second instead of 10 ms.
     */
    int delayTime = 10;

    @Bind(R.id.scan_local_music_layout)
    RelativeLayout scanLocalMusicLayout;
    @Bind(R.id.local_music_result_v)
    View scanNoResultView;
    @Bind(R.id.local_music_list)
    ListView localMusicListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_music_list);
        ButterKnife.bind(this);
        // initView reads resources, which initData assigns, so this order is needed.
        initData();
        initView();

    }

    public void initView() {

        initActionBarForLeftImageOptionAndTitle(resources.getString(R.string.local_activity_title), R.drawable.back_icon, -1, new OnLeftOptionClickListener() {
            @Override
            public void onClick() {
                // Back returns RESULT_CANCELED with no data.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        setHeaderTitleColor(Color.parseColor("#FFFFFF"));
    }

    public void initData() {
        context = this;
        resources = getResources();
        localMusicModels = new ArrayList();
        // The scanning state is shown first; scanLocalMusic below runs on this thread and switches
        // the views before initData returns.
        scanLocalMusicLayout.setVisibility(View.VISIBLE);
        localMusicListView.setVisibility(View.GONE);

        adapter = new LocalMusicInfoAdapter(context, localMusicModels);
        localMusicListView.setAdapter(adapter);
        handler = new Handler();
        scanLocalMusic();
    }

    public void scanLocalMusic() {
        ContentResolver contentResolver = getContentResolver();
        StringBuilder selection = new StringBuilder();
        // Excludes any path containing APP_FILE_BASE_PATH anywhere (LIKE with % on both sides) and
        // keeps only audio/mpeg rows. The null projection returns all columns.
        selection.append(MediaStore.Audio.Media.DATA + " NOT LIKE '%" + Configs.FileSystemConfig.APP_FILE_BASE_PATH + "%'")
                .append(" AND ")
                .append(MediaStore.Audio.Media.MIME_TYPE + " = 'audio/mpeg'");

        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                selection.toString(), null, null);

        // moveToFirst is false on an empty result, so the loop is skipped and the empty view is
        // shown.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                // DURATION is in milliseconds; integer division yields whole seconds, e.g. 125400
                // becomes 125.
                int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)) / 1000;

                // Keeps only paths ending in lowercase .mp3 with a duration strictly between 10
                // and 600 seconds, so a 10-second or 600-second track, or FILE.MP3, is left out.
                if (filePath.endsWith(".mp3") && duration > 10 && duration < 600) {
                    LocalMusicInfoModel model = new LocalMusicInfoModel();
                    model.setDuration(duration);
                    model.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
                    model.setPath(filePath);
                    model.setSinger(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                    model.setFileFormat(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE)));
                    // 有可能从相册中扫描到的文件已经删除了
                    if (FileUtils.isFileExist(model.getPath())) {
                        localMusicModels.add(model);
                    }
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        scanLocalMusicLayout.setVisibility(View.GONE);
        localMusicListView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        // An empty scan hides the list and shows scanNoResultView instead.
        if (localMusicModels != null && localMusicModels.size() == 0) {
            localMusicListView.setVisibility(View.GONE);
            scanNoResultView.setVisibility(View.VISIBLE);
        } else {
            localMusicListView.setVisibility(View.VISIBLE);
            scanNoResultView.setVisibility(View.GONE);
        }
    }

    @OnItemClick(R.id.local_music_list)
    public void OnMusicItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Null covers an empty list, an out-of-range position, and a file deleted since the scan.
        final LocalMusicInfoModel model = getNearestLocalMusic(position);
        if (model != null) {

            // The handler was created on the main thread in initData, so setResult and finish run
            // there after delayTime ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra(PlayerActivity.SELECTED_LOCAL_MUSIC_MODEL, model);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }, delayTime);
        } else {
            Toast.makeText(context, resources.getString(R.string.file_delete_hint), Toast.LENGTH_SHORT).show();
            // 删除掉已经不存在的音乐
            if (localMusicModels != null && position < localMusicModels.size()) {
                localMusicModels.remove(position);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取指定位置上文件仍存在的本地音乐，否则返回null
     */
    public LocalMusicInfoModel getNearestLocalMusic(int position) {
        // Returns the model only when position is in range and its file still exists; as a side
        // effect, a missing file sets delayTime to 1000.
        LocalMusicInfoModel model = null;
        if (localMusicModels == null || localMusicModels.size() == 0) {
            return model;
        }

        if (localMusicModels.size() > position) {
            if (FileUtils.isFileExist(localMusicModels.get(position).getPath())) {
                model = localMusicModels.get(position);
            } else {
                delayTime = 1000;
                model = null;
            }
        }
        return model;
    }

}
