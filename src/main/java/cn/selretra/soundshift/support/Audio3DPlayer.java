package cn.selretra.soundshift.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.selretra.soundshift.interfaces.OnPlayComplete;
import cn.selretra.soundshift.support.soundmodel.BaseShiftModel;

import com.selretra.soundsdk.SoundPlayer;
import com.selretra.soundsdk.SoundPostition;
import com.selretra.soundsdk.interfaces.OnPlayedTimeListener;

import java.util.List;

/**
 * 3D音效播放器：包装SDK的SoundPlayer，记录播放状态并运行环绕音效模型
 */
public class Audio3DPlayer {
    public static final int STATE_STOPPED = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_PLAYING = 3;
    /** 音效模型的时长(步数)与每步的间隔(毫秒) */
    private static final int SHIFT_DURATION = 160;
    private static final long SHIFT_STEP_DELAY = 25;

    private SoundPlayer soundPlayer;
    private Handler handler = new Handler(Looper.getMainLooper());
    private int playState = STATE_STOPPED;
    private int totalTime;
    private int shiftWay;
    private Runnable shiftRunnable;

    public Audio3DPlayer(Context context) {
        soundPlayer = new SoundPlayer(context);
    }

    public void setOnPlayedComplete(final OnPlayComplete onPlayComplete) {
        soundPlayer.setOnPlayComplete(new OnPlayedTimeListener() {
            @Override
            public void onPlayComplete() {
                playState = STATE_STOPPED;
                if (onPlayComplete != null) {
                    onPlayComplete.onPlayComplete();
                }
            }
        });
    }

    /**
     * @return SoundPlayer.setSrc的结果：1载入成功 2无此文件 3非wav格式 -1无效路径
     */
    public int setPlayPath(String path) {
        int result = soundPlayer.setSrc(path);
        if (result == 1) {
            totalTime = (int) soundPlayer.getTotalTime();
            playState = STATE_STOPPED;
        }
        return result;
    }

    /**
     * @return 1停止 2暂停 3播放中
     */
    public int getPlayState() {
        return playState;
    }

    /**
     * 从头开始播放前调用，回到歌曲开头
     */
    public void prepare() {
        soundPlayer.setPlayPosition(0);
    }

    public void play() {
        soundPlayer.play();
        playState = STATE_PLAYING;
    }

    public void pause() {
        soundPlayer.pause();
        playState = STATE_PAUSED;
    }

    public void stop() {
        soundPlayer.stop();
        playState = STATE_STOPPED;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getPlayedTime() {
        return (int) soundPlayer.getPlayedTime();
    }

    public void setTheta(int theta) {
        soundPlayer.setTheta(theta);
    }

    public void setPhi(int phi) {
        soundPlayer.setPhi(phi);
    }

    /**
     * @return 运行中的音效模型不为0，没有模型运行时为0
     */
    public int getShiftWay() {
        return shiftWay;
    }

    /**
     * 运行音效模型：从模型的起始位置出发，每隔SHIFT_STEP_DELAY毫秒移动一步，共processDuration步
     */
    public void setShiftModel(final BaseShiftModel shiftModel) {
        handler.removeCallbacks(shiftRunnable);
        final SoundPostition position = shiftModel.process().get(0);
        final List<Float> params = shiftModel.paramGap(SHIFT_DURATION, 0);
        final int steps = shiftModel.processDuration(SHIFT_DURATION);
        shiftWay = 1;
        setPosition(position);
        shiftRunnable = new Runnable() {
            private int step = 0;

            @Override
            public void run() {
                if (step++ >= steps) {
                    shiftWay = 0;
                    return;
                }
                shiftModel.processSoundPosition(position, params);
                setPosition(position);
                handler.postDelayed(this, SHIFT_STEP_DELAY);
            }
        };
        handler.postDelayed(shiftRunnable, SHIFT_STEP_DELAY);
    }

    private void setPosition(SoundPostition position) {
        soundPlayer.setDistance(position.getRadius());
        soundPlayer.setTheta((int) position.getTheta());
        soundPlayer.setPhi((int) position.getPhi());
    }
}
