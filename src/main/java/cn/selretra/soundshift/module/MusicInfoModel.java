package cn.selretra.soundshift.module;

/**
 * 播放列表中的音乐信息；duration 以秒为单位
 */
public class MusicInfoModel {
    private String name;
    private String singer;
    private String company;
    private String path;
    private int duration;

    public MusicInfoModel(String name, String singer, String company, String path) {
        this.name = name;
        this.singer = singer;
        this.company = company;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }

    public String getCompany() {
        return company;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
