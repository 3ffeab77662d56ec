package cn.selretra.soundshift.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 文件工具类
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /**
     * 从文件offset处读取至多buffer.length个字节
     *
     * @return 读到的字节数，文件不存在或读取出错时为-1
     */
    public static int readFileBytes(String path, int offset, byte[] buffer) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            file.seek(offset);
            int count = 0;
            while (count < buffer.length) {
                int read = file.read(buffer, count, buffer.length - count);
                if (read == -1) {
                    break;
                }
                count += read;
            }
            return count;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Bitmap压缩为PNG字节数组，recycle为true时回收原图
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (recycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
