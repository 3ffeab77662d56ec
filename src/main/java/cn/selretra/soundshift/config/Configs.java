package cn.selretra.soundshift.config;

import android.os.Environment;

import java.io.File;

/**
 * 应用配置
 */
public final class Configs {

    private Configs() {
    }

    /**
     * 文件存储路径
     */
    public static final class FileSystemConfig {
        /** 应用在外部存储上的根目录 */
        public static final String APP_FILE_BASE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "SoundShift";
        /** 本地音乐转换后的wav文件目录 */
        public static final String TRANS_MUSIC_PATH = APP_FILE_BASE_PATH + File.separator + "trans";
        /** 内置音乐目录 */
        public static final String INNER_MUSIC_PATH = APP_FILE_BASE_PATH + File.separator + "inner";
        /** 新版本安装包的下载目录（外部存储的公共目录） */
        public static final String APP_UPDATE_PATH = Environment.DIRECTORY_DOWNLOADS;

        private FileSystemConfig() {
        }
    }
}
