package cn.selretra.soundshift.module;

import java.io.Serializable;

/**
 * 本地扫描到的音乐信息，作为Intent参数在页面间传递；duration 以秒为单位
 */
public class LocalMusicInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String singer;
    private String path;
    private String fileFormat;
    private long duration;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
