/*
 * Bound service that streams a mono WAV file from disk to a stereo AudioTrack, optionally passing
 * each chunk through a 3D audio processor before it is written. Binding with a file path and a
 * WavHeaderDesc builds the track. play() starts it and prefills it, and from then on periodic
 * position notifications pull the next chunk from readWavOffset. The shared fields readWavOffset,
 * bufferSize and playFinish tie the read loop, seeking, completion and the played-time query
 * together. The bind extras must be supplied before play, pause, stop or playPosition are called,
 * or those calls throw.
 */
package com.selretra.soundsdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.selretra.jni.Audio3DMaster;
import com.selretra.soundsdk.Sound3DShift;
import com.selretra.soundsdk.WavHeaderDesc;
import com.selretra.soundsdk.interfaces.OnPlayedTimeListener;
import com.selretra.soundsdk.util.ByteUtils;
import com.selretra.soundsdk.util.FileUtils;

public class SoundPlayerService extends Service {
    Context context;
    public static final String TAG = "SoundPlayerService";

    /**
     * Returned from every onBind call, even when the extras are missing and no track was built.
     */
    private IBinder mIBinder = new LocalIBinder();

    /**
     * Source of the 3D on/off flag, the initialisation flag and the sound position, all read again
     * for every chunk; it may be null, and every 3D branch checks that first.
     */
    private Sound3DShift sound3dShift;
    /**
     * Wall-clock seconds at the moment onCreate ran.
     */
    private long startUserTime;
    /**
     * Processor taken from sound3dShift once in onCreate; it stays null when there is no
     * Sound3DShift, so every chunk is then copied without 3D processing.
     */
    private Audio3DMaster masterCore;

    //播放音频文件相关
    MediaPlayer mediaPlayer;
    /**
     * File that FileUtils re-reads chunk by chunk; it is set only in onBind.
     */
    private String path;
    private AudioTrack audioTrack;
    private byte[] readBytes;
    /**
     * Absolute byte offset in the file of the next chunk to read. It starts at the data start,
     * advances by each chunk's length and is moved by playPosition, so it counts bytes queued
     * rather than bytes heard.
     */
    private long readWavOffset;
    /**
     * Track buffer in bytes, six times the adjusted minimum; a notification reads one sixth of it
     * and a fresh play() reads half of it.
     */
    private int bufferSize;
    private WavHeaderDesc wavHeaderDesc;
    private OnPlayedTimeListener onPlayedTimeListener;

    /**
     * Guards playComplete so that the track is stopped and the listener notified once per run;
     * initPlayTrack and playPosition reset it.
     */
    private boolean playFinish = false;

    @Override
    public void onCreate() {
        context = this;
        sound3dShift = Sound3DShift.getInstance(context);
        startUserTime = System.currentTimeMillis()/1000;
        if(sound3dShift != null){
            masterCore = sound3dShift.getAudio3DMaster();
        }
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Both extras are required; without either one no track exists, so play, pause and stop
        // throw IllegalStateException, although the binder is still returned.
        if (intent != null && intent.hasExtra("wav_data_path")){
            if (intent.hasExtra("wav_data_head_desc")) {
                path = intent.getStringExtra("wav_data_path");
                wavHeaderDesc = (WavHeaderDesc) intent.getSerializableExtra("wav_data_head_desc");
                initPlayTrack();
            }
        }

            return mIBinder;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        // A playing track is only stopped here, not released; onDestroy releases it.
        if (audioTrack != null){
            if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING){
                audioTrack.stop();
            }
        }
        this.stopSelf();
        super.unbindService(conn);
    }

    @Override
    public void onDestroy() {

        // The track is stopped and released, freeing its native audio resources.
        if (audioTrack != null){
            if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING){
                audioTrack.stop();
            }
            audioTrack.release();
        }
                this.stopSelf();

        super.onDestroy();
    }

    /**
     * Lets a client in the same process get the service instance itself and call its playback
     * methods directly.
     */
    public class LocalIBinder extends Binder {
        public SoundPlayerService getSoundPlayerService(){
            return SoundPlayerService.this;
        }
    }

    /**
     * Requires path and wavHeaderDesc. Each successful call builds a new track, clears playFinish
     * and rewinds readWavOffset to the data start, which is how stop() restarts from the
     * beginning.
     */
    private void initPlayTrack(){

        if (!TextUtils.isEmpty(path)){
            if (wavHeaderDesc != null) {
                int streamType = AudioManager.STREAM_MUSIC;

                playFinish = false;
                // set the buffer size
                int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                int audioFormat;
                // Every width other than 8 bits, including 24 or 32, is played as 16-bit PCM.
                if(wavHeaderDesc.bitPerSample == 8){
                    audioFormat = AudioFormat.ENCODING_PCM_8BIT;
                } else {
                    audioFormat = AudioFormat.ENCODING_PCM_16BIT;
                }
                int bufferSizeAdapt = AudioTrack.getMinBufferSize(wavHeaderDesc.sample, channelConfig, audioFormat);
                int period = 1024;

                // Grows the minimum in blockAlign steps until it is a multiple of 1024, so full
                // chunks are whole 1024-byte blocks and only the file's tail needs padding; for
                // example, a minimum of 3528 with blockAlign 2 grows to 4096.
                while (bufferSizeAdapt % period != 0) {
                    bufferSizeAdapt += wavHeaderDesc.blockAlign;
                }

                // With an adjusted size of 4096 this gives 24576 bytes, room for the half-buffer
                // prefill plus later chunks.
                bufferSize = bufferSizeAdapt * 6;

                this.audioTrack = new AudioTrack(streamType, wavHeaderDesc.sample,
                        channelConfig, audioFormat, bufferSize, AudioTrack.MODE_STREAM);
                if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    // set the notification time
                    int frames = bufferSize/((wavHeaderDesc.bitPerSample/8)*2);
                    int notificationInFrames = frames/3;
                    this.audioTrack.setPositionNotificationPeriod(notificationInFrames);

                    // Register the listener
                    this.audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
                        public void onPeriodicNotification(AudioTrack track) {

                                    // Each notification feeds one more chunk, keeping the track
                                    // supplied until the data runs out.
                                    writePlayDataIn(wavHeaderDesc);

                        }

                        public void onMarkerReached(AudioTrack track) {
                        }
                    });
                    // Set only when the track initialised; otherwise play() throws because the
                    // track's state check fails.
                    this.readWavOffset = wavHeaderDesc.getWavDataStart();
                }
                return;
            }
            // Reached only when a path is set but the header is null.
            mediaPlayer = new MediaPlayer();
        }
    }

    /**
     * Reads the next chunk of bufferSize/6 bytes from readWavOffset, applies 3D processing when it
     * is enabled, and writes the result to the track. It ends playback when the data is exhausted.
     */
    private void writePlayDataIn(WavHeaderDesc data){
        if (data == null){
            throw new IllegalArgumentException("wav file has uninitialized!");
        }
        // Only mono files are handled; for any other channel count nothing is written, so playback
        // is never fed.
        if (data.channelNum == 1){
            if (readWavOffset >= (data.dataSize + data.getWavDataStart())){
                playComplete();
            } else {
                boolean isLast = false;
                byte[] readBytes;
                // Strict less-than: a chunk that ends exactly at the end of the data is treated as
                // the last one, so playComplete follows its write.
                if (readWavOffset + (bufferSize/6) < (data.dataSize + data.getWavDataStart())){
                    readBytes = FileUtils.readFileBytes(path, readWavOffset, bufferSize/6);
                    readWavOffset += readBytes.length;
                } else {
                    isLast = true;
                    // Reads only what remains; for example, with the data ending at 100000 and the
                    // offset at 98304, 1696 bytes are read.
                    readBytes = FileUtils.readFileBytes(path, readWavOffset, (int)(data.getWavDataStart() + data.dataSize - readWavOffset));
                    readWavOffset += readBytes.length;
                }

                // Nothing left to read ends playback.
                if (readBytes == null || readBytes.length == 0){
                    playComplete();
                } else {

                    byte[] datas;
                    // Full chunks are multiples of 1024, so only a short tail arrives here. For
                    // 1696 bytes, zeros pad it to 2048, the processor output must be exactly 4096
                    // bytes, and the first 3392 bytes are kept, which drops the output made from
                    // the padding.
                    if(readBytes.length % 1024 != 0){
                        int readByteLen = readBytes.length;
                        int addLen = readBytes.length;
                        while(addLen % 1024 != 0){
                            addLen++;
                        }
                        byte[] addByte = new byte[addLen];
                        System.arraycopy(readBytes, 0, addByte, 0, readByteLen);
                        // As on the unpadded path, 3D processing runs only while it is on and
                        // initialised; otherwise the chunk is copied below.
                        byte[] processedDatas = null;
                        if (sound3dShift != null && sound3dShift.is3DSoundShift() && sound3dShift.is3dInit() && masterCore != null && sound3dShift.getSoundPostition() != null)
                            processedDatas = sound3dShift.getAudio3DMaster().processByteArray(addByte, sound3dShift.getSoundPostition().getRadius(), sound3dShift.getSoundPostition().getTheta(), sound3dShift.getSoundPostition().getPhi());
                        // Processed output is accepted only when it is exactly twice the padded
                        // input; any other result falls back to the plain copy for the sample
                        // width.
                        if(processedDatas == null || processedDatas.length != addByte.length * 2){
                            if(data.bitPerSample == 16){
                                datas = ByteUtils.bytesCopyFor16Bit(readBytes);
                            } else {
                                datas =  ByteUtils.bytesCopyFor8Bit(readBytes);
                            }
                        } else {
                            datas = new byte[readByteLen * 2];
                            System.arraycopy(processedDatas, 0, datas, 0, readByteLen*2);
                        }
                    } else {
                        // Full-size chunk: it is processed as read, without padding.
                        boolean is3dShift = false;
                        if (sound3dShift != null){
                            is3dShift = sound3dShift.is3DSoundShift();
                        }
                        if (is3dShift){

                            if (sound3dShift.is3dInit() && masterCore != null){
                                if (sound3dShift != null){
                                    if (sound3dShift != null && sound3dShift.getSoundPostition() != null){
                                        float radius = sound3dShift.getSoundPostition().getRadius();
                                      // A radius below 0.3 is passed as 0.3, so the processor
                                      // never gets a smaller distance; the two-argument overload
                                      // does not clamp.
                                      if (radius < 0.3f){
                                          datas = masterCore.processByteArray(readBytes, 0.3f, sound3dShift.getSoundPostition().getTheta(), sound3dShift.getSoundPostition().getPhi());
                                      } else {
                                          datas = masterCore.processByteArray(readBytes, sound3dShift.getSoundPostition().getRadius(), sound3dShift.getSoundPostition().getTheta(), sound3dShift.getSoundPostition().getPhi());
                                      }
                                    } else {
                                        if (data.bitPerSample == 16){
                                            datas = ByteUtils.bytesCopyFor16Bit(readBytes);
                                        } else {
                                            datas = ByteUtils.bytesCopyFor8Bit(readBytes);
                                        }
                                    }
                                } else {
                                    if (data.bitPerSample == 16){
                                        datas = ByteUtils.bytesCopyFor16Bit(readBytes);
                                    } else {
                                        datas = ByteUtils.bytesCopyFor8Bit(readBytes);
                                    }
                                }
                            } else {
                                if (data.bitPerSample == 16){
                                    datas = ByteUtils.bytesCopyFor16Bit(readBytes);
                                } else {
                                    datas = ByteUtils.bytesCopyFor8Bit(readBytes);
                                }
                            }

                        } else {
                            if (data.bitPerSample == 16){
                                datas = ByteUtils.bytesCopyFor16Bit(readBytes);
                            } else {
                                datas = ByteUtils.bytesCopyFor8Bit(readBytes);
                            }
                        }
                    }

                    // Covers a processor that returns null or an empty array.
                    if (datas == null || datas.length == 0){
                        if (data.bitPerSample == 16){
                            datas = ByteUtils.bytesCopyFor16Bit(readBytes);
                        } else {
                            datas = ByteUtils.bytesCopyFor8Bit(readBytes);
                        }
                    }

                    // Output as long as its input is treated as unprocessed, so the chunk is
                    // replaced with the ByteUtils copy for its sample width.
                    if (datas.length == readBytes.length){
                        if (data.bitPerSample == 16){
                            datas = ByteUtils.bytesCopyFor16Bit(readBytes);
                        } else {
                            datas = ByteUtils.bytesCopyFor8Bit(readBytes);
                        }
                    }

                    // In streaming mode this byte-array write blocks until all of datas is queued.
                    this.audioTrack.write(datas, 0, datas.length);

                    // The last chunk is queued before the stop, so the tail is still heard.
                    if (isLast){
                        playComplete();
                    }
                }
            }
        }
    }

    /**
     * Same pipeline as the one-argument version, but the caller chooses the read size. It passes
     * the radius unclamped and takes the processor from sound3dShift rather than masterCore.
     * play() uses it for the first fill.
     */
    private void writePlayDataIn(WavHeaderDesc data, int readNum){
        if (data == null){
            throw new IllegalArgumentException("wav file has uninitialized!");
        }
        if (data.channelNum == 1){
            if (readWavOffset >= (data.dataSize + data.getWavDataStart())){
                playComplete();
            } else {
                boolean isLast = false;
                byte[] readBytes;
                if (readWavOffset + readNum < (data.dataSize + data.getWavDataStart())){
                    readBytes = FileUtils.readFileBytes(path, readWavOffset, readNum);
                    readWavOffset += readBytes.length;
                } else {
                    isLast = true;
                    readBytes = FileUtils.readFileBytes(path, readWavOffset, (int)(data.getWavDataStart() + data.dataSize - readWavOffset));
                    readWavOffset += readBytes.length;
                }

                if (readBytes == null || readBytes.length == 0){
                    playComplete();
                } else {

                    byte[] datas;
                    // bufferSize/2 is three times a multiple of 1024, so here too only a tail
                    // chunk gets padded.
                    if(readBytes.length % 1024 != 0){
                        int readByteLen = readBytes.length;
                        int addLen = readBytes.length;
                        while(addLen % 1024 != 0){
                            addLen++;
                        }
                        byte[] addByte = new byte[addLen];
                        System.arraycopy(readBytes, 0, addByte, 0, readByteLen);
                        byte[] processedDatas = null;
                        if (sound3dShift != null && sound3dShift.is3DSoundShift() && sound3dShift.is3dInit() && masterCore != null && sound3dShift.getSoundPostition() != null)
                            processedDatas = sound3dShift.getAudio3DMaster().processByteArray(addByte, sound3dShift.getSoundPostition().getRadius(), sound3dShift.getSoundPostition().getTheta(), sound3dShift.getSoundPostition().getPhi());
                        if(processedDatas == null || processedDatas.length != addByte.length * 2){
                            if(data.bitPerSample == 16){
                                datas = ByteUtils.bytesCopyFor16Bit(readBytes);
                            } else {
                                datas =  ByteUtils.bytesCopyFor8Bit(readBytes);
                            }
                        } else {
                            datas = new byte[readByteLen * 2];
                            System.arraycopy(processedDatas, 0, datas, 0, readByteLen*2);
                        }
                    } else {
                        boolean is3dShift = false;
                        if (sound3dShift != null){
                            is3dShift = sound3dShift.is3DSoundShift();
                        }
                        if (is3dShift){

                            if (sound3dShift.is3dInit() && masterCore != null){
                                if (sound3dShift != null){
                                    if (sound3dShift != null && sound3dShift.getSoundPostition() != null){
                                        datas = sound3dShift.getAudio3DMaster().processByteArray(readBytes, sound3dShift.getSoundPostition().getRadius(), sound3dShift.getSoundPostition().getTheta(), sound3dShift.getSoundPostition().getPhi());
                                    } else {
                                        if (data.bitPerSample == 16){
                                            datas = ByteUtils.bytesCopyFor16Bit(readBytes);
                                        } else {
                                            datas = ByteUtils.bytesCopyFor8Bit(readBytes);
                                        }
                                    }
                                } else {
                                    if (data.bitPerSample == 16){
                                        datas = ByteUtils.bytesCopyFor16Bit(readBytes);
                                    } else {
                                        datas = ByteUtils.bytesCopyFor8Bit(readBytes);
                                    }
                                }
                            } else {
                                if (data.bitPerSample == 16){
                                    datas = ByteUtils.bytesCopyFor16Bit(readBytes);
                                } else {
                                    datas = ByteUtils.bytesCopyFor8Bit(readBytes);
                                }
                            }

                        } else {
                            if (data.bitPerSample == 16){
                                datas = ByteUtils.bytesCopyFor16Bit(readBytes);
                            } else {
                                datas = ByteUtils.bytesCopyFor8Bit(readBytes);
                            }
                        }
                    }

                    if (datas == null || datas.length == 0){
                        if (data.bitPerSample == 16){
                            datas = ByteUtils.bytesCopyFor16Bit(readBytes);
                        } else {
                            datas = ByteUtils.bytesCopyFor8Bit(readBytes);
                        }
                    }

                    if (datas.length == readBytes.length){
                        if (data.bitPerSample == 16){
                            datas = ByteUtils.bytesCopyFor16Bit(readBytes);
                        } else {
                            datas = ByteUtils.bytesCopyFor8Bit(readBytes);
                        }
                    }

                    this.audioTrack.write(datas, 0, datas.length);

                    if (isLast){
                        playComplete();
                    }
                }
            }
        }
    }

    /**
     * Throws unless the track exists, is initialised and is not already playing. After the first
     * write, periodic notifications keep the track fed.
     */
    public void play() throws IllegalStateException{
        if (this.audioTrack == null || audioTrack.getState() != AudioTrack.STATE_INITIALIZED ||
                audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                throw new IllegalStateException("play() called on uninitialized AudioTrack or play() called on" +
                        " AudioTrack is playing.");
        }

        // A paused track still holds its queued audio, so one notification-sized chunk is enough
        // to restart the feed.
        if(audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED){
            audioTrack.play();
            writePlayDataIn(wavHeaderDesc);
        } else {
            this.audioTrack.play();
            // A fresh or rebuilt track gets half the buffer size in mono bytes; for 24576 this
            // reads 12288 bytes.
            writePlayDataIn(wavHeaderDesc, bufferSize/2);
        }

    }

    /**
     * readWavOffset is left unchanged, so play() resumes reading where it stopped.
     */
    public void pause(){
        if (this.audioTrack == null || audioTrack.getState() != AudioTrack.STATE_INITIALIZED ||
                audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            throw new IllegalStateException("pause() called on unplaying AudioTrack.");
        }
        this.audioTrack.pause();
    }

    /**
     * Releases the track and builds a new one through initPlayTrack, so the next play() starts at
     * the beginning of the data.
     */
    public void stop(){
        if (this.audioTrack == null || audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            throw new IllegalStateException("stop() called on stop AudioTrack.");
        }
        this.audioTrack.release();
        initPlayTrack();
    }

    /**
     * position is a byte count from the start of the sample data, not a time; for example, one
     * second of 16-bit mono at 44.1 kHz is 88200. A value at or past dataSize marks playback
     * finished, and playComplete then neither stops the track nor notifies.
     */
    public void playPosition(long position) throws IllegalStateException{


        if (this.wavHeaderDesc == null || audioTrack == null){
            throw new IllegalArgumentException("wav file has uninitialized!");
        }


        this.readWavOffset = wavHeaderDesc.getWavDataStart() + (position);

        if((readWavOffset - wavHeaderDesc.getWavDataStart()) >= wavHeaderDesc.dataSize){
            playFinish = true;
        } else {
            playFinish = false;
        }
    }

    /**
     * Acts only when the track is playing and playFinish is not yet set, so repeated end-of-data
     * calls after the first one do nothing.
     */
    private void playComplete(){
        if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING){
            if (!playFinish){
                // A streaming track stops once the audio queued so far has been played.
                audioTrack.stop();
                playFinish = true;
                if (onPlayedTimeListener != null){
                    onPlayedTimeListener.onPlayComplete();
                }
            }

        }
    }

    /**
     * Whole seconds from integer division of the absolute offset, header bytes included; for
     * example, an offset of 44 + 264600 at 88200 bytes/s gives 3. It returns 0 when there is no
     * header or the rate is zero, which avoids a division by zero.
     */
    public long getPlayedTime(){
        long time = 0;
        if (this.wavHeaderDesc == null || this.wavHeaderDesc.bytePerSec == 0){
            time = 0;
        } else {
            time = readWavOffset/wavHeaderDesc.bytePerSec;
        }
        return time;
    }

    /**
     * Only onPlayComplete is invoked, from playComplete; passing null turns off the notification.
     */
    public void setOnPlayedTimeListener(OnPlayedTimeListener listener){
        this.onPlayedTimeListener = listener;
    }
}
