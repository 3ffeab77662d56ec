package cn.selretra.soundshift.constant;

import android.content.Context;

import cn.selretra.soundshift.config.Configs;
import cn.selretra.soundshift.module.MusicInfoModel;

import com.selretra.soundsdk.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 内置音乐：随应用打包在assets中，首次使用时复制到内置音乐目录
 */
public final class InnerMusic {
    /** assets文件名、歌名、歌手、公司、时长(秒) */
    private static final String[][] INNER_SONGS = {
            {"jinzhiwen.wav", "3D环绕之声", "金志文", "Selretra Music", "2"},
            {"hancun.wav", "耳畔", "韩春", "Selretra Music", "2"},
            {"hudongyinxiao.wav", "互动音效演示", "互动音效", "Selretra Sound Lab", "2"}
    };

    private InnerMusic() {
    }

    public static List<MusicInfoModel> getInnerMusicList(Context context) {
        List<MusicInfoModel> musicInfoModels = new ArrayList<MusicInfoModel>();
        for (String[] song : INNER_SONGS) {
            String path = Configs.FileSystemConfig.INNER_MUSIC_PATH + File.separator + song[0];
            if (!FileUtils.isFileExist(path)) {
                try {
                    if (!FileUtils.writeFile(path, context.getAssets().open(song[0]))) {
                        continue;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                }
            }
            MusicInfoModel model = new MusicInfoModel(song[1], song[2], song[3], path);
            model.setDuration(Integer.parseInt(song[4]));
            musicInfoModels.add(model);
        }
        return musicInfoModels;
    }
}
