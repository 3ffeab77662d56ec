package com.selretra.soundsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.selretra.soundsdk.interfaces.OnPlayedTimeListener;
import com.selretra.soundsdk.service.SoundPlayerService;
import com.selretra.soundsdk.util.ByteUtils;
import com.selretra.soundsdk.util.FileUtils;

import java.io.File;

/**轻听3D音频播放器SDK
 */

public class SoundPlayer {
    /**
     * play, pause and stop throw unless the state is STATE_INITIALIZED, which only a successful
     * setSrc sets.
     */
    public static final int STATE_UNINITIALIZED = 0x0;
    public static final int STATE_INITIALIZED = 0x1;

    private boolean serviceBinder;
    private boolean playOnConnect;

    private String path;
    private Context context;
    private WavHeaderDesc wavHeaderDesc;
    private SoundPlayerService playSoundService;
    private int initState;
    private Sound3DShift sound3dShift;

    protected OnPlayedTimeListener onPlayedTimeListener;

    /**
     * Binding is asynchronous: a play() issued before onServiceConnected starts playback once the
     * service connects, while pause, stop and seeking do nothing, without error, until then.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public synchronized void onServiceDisconnected(ComponentName name) {
            serviceBinder = false;
        }

        @Override
        public synchronized void onServiceConnected(ComponentName name, IBinder service) {
            SoundPlayerService.LocalIBinder binder = (SoundPlayerService.LocalIBinder) service;
            playSoundService = binder.getSoundPlayerService();
            serviceBinder = true;
            // The listener is handed to the service only here, so setOnPlayComplete must be called
            // before the service connects.
            if(onPlayedTimeListener != null )
            playSoundService.setOnPlayedTimeListener(onPlayedTimeListener);
            if (playOnConnect) {
                playOnConnect = false;
                playSoundService.play();
            }

        }
    };

    public SoundPlayer(Context context) {
        this.context = context;
        initState = STATE_UNINITIALIZED;
        sound3dShift = Sound3DShift.getInstance(context);
    }

    /**
     * 载入数据源
     * @param path 文件绝对路径
     * @return 结果状态值
     * 1.载入文件成功 2.无此文件 3.文件无效，非wav格式 -1无效路径
     */
    public int setSrc(String path) {
        // Returns 1 on success, 2 if the file is missing and -1 for an empty path. 3 covers both a
        // failed tag check and a header with no data chunk.
        int result = 3;
        if (TextUtils.isEmpty(path)) {
            // 无效路径
            result = -1;
        } else if (!FileUtils.isFileExist(path)) {
            // 无该文件
            result = 2;
        } else {
            // The first 16 bytes hold the RIFF, WAVE and fmt tags that isWavFile checks.
            byte[] wavPartData = FileUtils.readFileBytes(path, 0, 16);
            if (isWavFile(wavPartData)) {
                parseWavHeader(path);
                if (wavHeaderDesc != null) {
                    this.path = path;
                    initState = STATE_INITIALIZED;
                    // Each successful load binds the service again and passes the path and header
                    // as intent extras.
                    startPlayerService();
                    result = 1;
                } else {
                    // The earlier file's header is gone, so no file is loaded any more.
                    initState = STATE_UNINITIALIZED;
                }
            }
        }
        return result;
    }

    /**
     * A null or missing file gives 2, and this overload never returns -1.
     */
    public int setSrc(File file) {
        int result = 3;
        if (file == null || !file.exists()) {
            result = 2;
        } else {
            byte[] wavPartData = FileUtils.readFileBytes(file.getAbsolutePath(), 0, 16);
            if (isWavFile(wavPartData)) {
                parseWavHeader(file.getAbsolutePath());
                if (wavHeaderDesc != null) {
                    path = file.getAbsolutePath();
                    initState = STATE_INITIALIZED;
                    startPlayerService();
                    result = 1;
                } else {
                    initState = STATE_UNINITIALIZED;
                }
            }
        }
        return result;
    }

    /**
     * 开始播放
     */
    public synchronized void play() throws IllegalStateException{
        if (initState != STATE_INITIALIZED)
            throw new IllegalStateException("wav file has not initialized or wav file has no ready for play");
            if (serviceBinder && playSoundService != null) {
                playSoundService.play();
            } else {
                playOnConnect = true;
            }
    }


    /**
     * 暂停播放
     */
    public synchronized void pause() throws IllegalStateException{
        if (initState != STATE_INITIALIZED) {
            throw new IllegalStateException();
        }
        if (serviceBinder) {
            if (playSoundService != null) {
                playSoundService.pause();
            }
        }
    }

    /**
     * 停止播放
     */
    public synchronized void stop() throws IllegalStateException{
        if (initState != STATE_INITIALIZED) {
            throw new IllegalStateException("");
        }
        if (serviceBinder) {
            if (playSoundService != null) {
                playSoundService.stop();
            }
        }
    }

    /**
     * 设定加载指定内容的文件流
     * @param time 起始的时间
     */
    public synchronized void setPlayPosition(long time) throws IllegalStateException{

        // Ignored without error before the service is bound or a header is parsed.
        if (serviceBinder) {
            if (playSoundService != null) {
                if (wavHeaderDesc == null) return;
                // time is in whole seconds, the same unit as getTotalTime.
                if (time < 0 || time > getTotalTime()) {
                    throw new IllegalStateException("time set fail");
                }
                // A seek to exactly the end is moved back one second so the start offset stays
                // inside the data; a song shorter than one second starts at 0. With bytePerSec
                // 176400 and time 3 this gives byte 529200, and the long multiplication avoids int
                // overflow.
                if (time == getTotalTime() && time > 0) time--;
                long startByteIndex = time * wavHeaderDesc.bytePerSec;
                playSoundService.playPosition(startByteIndex);
            }
        }
    }

    /**
     * 得到已播放的时长
     * @return 已播放的时长
     */
    public long getPlayedTime() {
        return (wavHeaderDesc == null || wavHeaderDesc.bytePerSec == 0 || playSoundService == null) ? 0 : playSoundService.getPlayedTime();
    }

    public long getTotalTime() {
        // Integer division truncates, so dataSize 1000000 at 176400 bytes per second reports 5
        // seconds. The zero check prevents a division by zero.
        return (wavHeaderDesc == null || wavHeaderDesc.bytePerSec == 0) ? 0 : (wavHeaderDesc.dataSize / wavHeaderDesc.bytePerSec);
    }

    public void setPos(float radius, float theta, float phi) {


    }



    public void setPos(SoundPostition position) {


    }

    /**
     * Needs at least 16 bytes and checks only the tags at offsets 0, 8 and 12.
     */
    private boolean isWavFile(byte[] input) {
        boolean isWav = false;
        if (input != null && input.length >= 16) {
            WavHeaderDesc desc = new WavHeaderDesc();
            desc.riffFlag = ByteUtils.byteToChar(input, 0);
            if ("RIFF".equals(String.valueOf(desc.riffFlag))) {
                desc.waveFlag = ByteUtils.byteToChar(input, 8);
                if("WAVE".equals(String.valueOf(desc.waveFlag))) {
                    desc.fmtFlag = ByteUtils.byteToChar(input, 12);
                    if ("fmt ".equals(String.valueOf(desc.fmtFlag))) {
                        isWav = true;
                    }
                }
            }
        }
        return isWav;
    }

    private void parseWavHeader(String path) {
        try {
            wavHeaderDesc = new WavHeaderDesc();
            wavHeaderDesc.riffFlag = ByteUtils.byteToChar(FileUtils.readFileBytes(path, 0, 4), 0);
            wavHeaderDesc.fileSize = ByteUtils.bytesToInt(FileUtils.readFileBytes(path, 4, 4), 0);
            wavHeaderDesc.waveFlag = ByteUtils.byteToChar(FileUtils.readFileBytes(path, 8, 4), 0);
            wavHeaderDesc.fmtFlag = ByteUtils.byteToChar(FileUtils.readFileBytes(path, 12, 4), 0);
            wavHeaderDesc.fmtSize = ByteUtils.bytesToInt(FileUtils.readFileBytes(path, 16, 4), 0);
            wavHeaderDesc.fmtTag = ByteUtils.byteToShort(FileUtils.readFileBytes(path, 20, 2), 0);
            wavHeaderDesc.channelNum = ByteUtils.byteToShort(FileUtils.readFileBytes(path, 22, 2), 0);
            wavHeaderDesc.sample = ByteUtils.bytesToInt(FileUtils.readFileBytes(path, 24, 4), 0);
            wavHeaderDesc.bytePerSec = ByteUtils.bytesToInt(FileUtils.readFileBytes(path, 28, 4), 0);
            wavHeaderDesc.blockAlign = ByteUtils.byteToShort(FileUtils.readFileBytes(path, 32, 2), 0);
            wavHeaderDesc.bitPerSample = ByteUtils.byteToShort(FileUtils.readFileBytes(path, 34, 2), 0);
            int fmtAdditionSize = 0;
            // A longer fmt chunk (18 bytes, or 40 in the extensible format) carries its extra bytes
            // from offset 36, which moves every later chunk as far on.
            if(wavHeaderDesc.fmtSize > 16) {
                fmtAdditionSize = wavHeaderDesc.fmtSize - 16;
                wavHeaderDesc.fmgAddtion = ByteUtils.byteToShort(FileUtils.readFileBytes(path, 36, 2), 0);
            }
            int factChunkTotalSize = 0;
            char[] factChunkBytes;
            long fileLength = new File(path).length();
            // 跳过 data 之前的其他块
            for (;;) {
                // The next chunk id comes after the 36 fixed header bytes, the optional fmt extra
                // and all skipped chunks. With fewer than 8 bytes left there is no data chunk, so
                // the header is discarded.
                long chunkStart = 36L + fmtAdditionSize + factChunkTotalSize;
                if (chunkStart + 8 > fileLength) {
                    wavHeaderDesc = null;
                    return;
                }
                factChunkBytes = ByteUtils.byteToChar(FileUtils.readFileBytes(path, 36 + fmtAdditionSize + factChunkTotalSize, 4), 0);
                String value = String.valueOf(factChunkBytes);
                if("data".equals(value)) {
                    break;
                } else {
                    // Each skipped chunk takes 4 id bytes, 4 size bytes, its body and a pad byte after
                    // an odd-sized body. A 26-byte LIST chunk right after fmt moves the next id from
                    // 36 to 70.
                    factChunkTotalSize += 4;
                    int factChunkSize = ByteUtils.bytesToInt(FileUtils.readFileBytes(path, 36 + fmtAdditionSize + factChunkTotalSize, 4), 0);
                    // Negative sizes and totals near Integer.MAX_VALUE are rejected so the int
                    // offsets built from factChunkTotalSize cannot overflow.
                    if (factChunkSize < 0 || (long) factChunkTotalSize + 4 + factChunkSize > Integer.MAX_VALUE - 48) {
                        wavHeaderDesc = null;
                        return;
                    }
                    factChunkTotalSize = factChunkTotalSize + 4 + factChunkSize + factChunkSize % 2;
                    // The skipped chunks count as the optional part before data, so that
                    // getWavDataStart points at the first sample.
                    wavHeaderDesc.factAdditionFlag = factChunkBytes;
                    wavHeaderDesc.factSize = factChunkTotalSize - 8;
                }
            }
            wavHeaderDesc.dataFlag = factChunkBytes;
            // The data size follows the 4-byte "data" id, so the offset starts at 40 rather than
            // 36.
            wavHeaderDesc.dataSize = ByteUtils.bytesToInt(FileUtils.readFileBytes(path, 40 + fmtAdditionSize + factChunkTotalSize, 4), 0);
        } catch (Exception e) {
            e.printStackTrace();
            // A header that could not be read whole is discarded.
            wavHeaderDesc = null;
        }
    }

    private void startPlayerService() {
        Intent intent = new Intent(context, SoundPlayerService.class);
        intent.putExtra("wav_data_path", path);
        // WavHeaderDesc is Serializable, which lets it travel as an intent extra.
        intent.putExtra("wav_data_head_desc", wavHeaderDesc);
        // A bound service is not handed the extras of a later binding with the same intent, so the
        // earlier binding is ended first and a new service gets the newly loaded file.
        release();
        // Calls wait for the service that plays the newly loaded file.
        serviceBinder = false;
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void setDistance (float distance) {
        if(sound3dShift != null)
            sound3dShift.setRadius(distance, true);
    }

    public void setTheta (int theta) {
        if(sound3dShift != null)
            sound3dShift.setTheta(theta, true);
    }

    public void setPhi (int phi) {
        if(sound3dShift != null)
            sound3dShift.setPhi(phi, true);
    }

    public void set3DSoundShift (boolean on) {
        if (sound3dShift != null) {
            sound3dShift.set3DSoundShift(on);
        }
    }

    /**
     * 设置播放完成监听
     */
    public void setOnPlayComplete(OnPlayedTimeListener onPlayedTimeListener) {
        this.onPlayedTimeListener = onPlayedTimeListener;
    }


    public void release(){
        // Unbinds only while bound, and keeps the loaded path, header and state. Calls then wait
        // for a service again, as before the first connection.
        if (serviceBinder) {
            if (playSoundService != null) {
                context.unbindService(connection);
            }
            serviceBinder = false;
        }
    }

}
