/*
 * Runs the main playback screen. It loads a built-in song list into an Audio3DPlayer and drives
 * play, pause, previous, next and pick-a-song, from button clicks and from results of the
 * song-picker screens. While a song plays, a runnable reposted on the main handler keeps the time
 * label and progress bar current. Accelerometer and magnetic-field readings become a heading and a
 * tilt that set the player's theta and phi and rotate the ring view; a strong shake plays the
 * chosen metronome sound or applies a random surround shift model. Local MP3 or WAV files are
 * converted on a worker thread that reports start, finish, failure or no-conversion-needed to the
 * handler, which shows a loading dialog, appends the result to playMusicList and plays it.
 */
package cn.selretra.soundshift.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.selretra.soundshift.R;
import cn.selretra.soundshift.application.CustomApplication;
import cn.selretra.soundshift.biz.SystemInfoBiz;
import cn.selretra.soundshift.config.Configs;
import cn.selretra.soundshift.constant.InnerMusic;
import cn.selretra.soundshift.entity.AppVersionEntity;
import cn.selretra.soundshift.interfaces.OnPlayComplete;
import cn.selretra.soundshift.interfaces.OnShakeListener;
import cn.selretra.soundshift.module.LocalMusicInfoModel;
import cn.selretra.soundshift.module.MusicInfoModel;
import cn.selretra.soundshift.support.Audio3DPlayer;
import cn.selretra.soundshift.support.soundmodel.BackMorePenduleShiftModel;
import cn.selretra.soundshift.support.soundmodel.BackSemiCircleShiftModel;
import cn.selretra.soundshift.support.soundmodel.BaseShiftModel;
import cn.selretra.soundshift.support.soundmodel.BeforeMorePenduleShiftModel;
import cn.selretra.soundshift.support.soundmodel.BeforeSemiCircleShiftModel;
import cn.selretra.soundshift.support.soundmodel.ClockwiseShiftModel;
import cn.selretra.soundshift.support.soundmodel.CounterClockwiseShiftModel;
import cn.selretra.soundshift.support.soundmodel.LeftMorePenduleShiftModel;
import cn.selretra.soundshift.support.soundmodel.LeftPenduleShiftModel;
import cn.selretra.soundshift.support.soundmodel.RightMorePenduleShiftModel;
import cn.selretra.soundshift.support.soundmodel.RightPenduleShiftModel;
import cn.selretra.soundshift.utils.ByteUtils;
import cn.selretra.soundshift.utils.FileUtils;
import cn.selretra.soundshift.utils.HttpUtils;
import cn.selretra.soundshift.utils.SystemInfoUtils;
import cn.selretra.soundshift.utils.TimeUtils;
import cn.selretra.soundshift.views.CustomRotateRingView;
import cn.selretra.soundshift.views.LoadingDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.max.demo.MixManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 
 * <p>
 * 程序主页面类
 * </p>
 * 
 */
@SuppressLint("InflateParams")
public class PlayerActivity extends Activity implements OnPlayComplete, SensorEventListener, OnShakeListener {
    /**
     * Intent extra key read in onActivityResult for a song picked from the built-in list; a value
     * of -1 means no selection.
     */
    public static final String SELECTED_MUSIC_INDEX_TAG = "select_inner_music_index";
    /**
     * Intent extra key carrying a serialized LocalMusicInfoModel from the local-music picker.
     */
    public static final String SELECTED_LOCAL_MUSIC_MODEL = "select_local_music_info";
    /**
     * Request codes that let onActivityResult tell the two picker screens apart.
     */
    public static final int ENTER_MUSIC_INFO_ACTIVITY = 0x1001;
    public static final int ENTER_LOCAL_MUSIC_ACTIVITY = 0x1002;
    public static final String TAG = "PlayerActivity";
    /**
     * Sample rate and channel count (one, so mono output) passed to TransMp3ToWav;
     * TRANS_STREAM_VALUE is passed as its final argument.
     */
    private static final int TRANS_SAMPLE = 32000;
    private static final int TRANS_CHANNEL_NUM = 1;
    private static final int TRANS_STREAM_VALUE = 255;

    /**
     * These fields are filled by the binder during ButterKnife.bind in onCreate and stay
     * package-private so the binder can assign them.
     */
    @Bind(R.id.shake_the_music)
    TextView shakeMusicLabel;
    @Bind(R.id.played_song_name)
    TextView playSongNameLabel;
    @Bind(R.id.play_pause_control_iv)
    ImageView playStateImage;
    @Bind(R.id.next_control_iv)
    ImageView nextSongImage;
    @Bind(R.id.priview_control_iv)
    ImageView prevSongImage;
    @Bind(R.id.metronome_image)
    ImageView metronomeImage;
    @Bind(R.id.custom_rotate_ring)
    CustomRotateRingView rotateRingView;
    @Bind(R.id.total_play_time_tv)
    TextView totalTimeLabel;
    @Bind(R.id.played_time_tv)
    TextView playedTimeLabel;
    @Bind(R.id.play_progress)
    ProgressBar playProgressBar;
    @Bind(R.id.right_menu_iv)
    View rightMenuView;

    /**
     * Looked up in initData; either one may be null on a device without that sensor, and
     * registerSensor skips a null sensor.
     */
    private Sensor acceSensor;
    private Sensor magneticSensor;
    private SensorManager sensorManager;
    /**
     * Set to this only when the built-in list is non-empty, so shakes do nothing if initData found
     * no songs.
     */
    private OnShakeListener onShakeListener;
    private Vibrator vibrator;
    /**
     * Ten models created in initShiftModel; the array order must match the toast labels in
     * onShake's switch.
     */
    private BaseShiftModel[] shiftModels; // 环绕音效声音特效模型数组
    /**
     * Last file picked in the local picker. transFinishTask and the no-conversion case read this
     * field when they run, not when they are created, so a new pick made during a conversion
     * changes what gets added.
     */
    private LocalMusicInfoModel localMusicInfoModel; // 本地音乐信息模型
    MusicInfoModel curPlayMusicInfoModel; // 当前正在播放的音乐信息模型
    /**
     * Starts as the built-in list and grows as converted or local files are appended; curPlayIndex
     * indexes into it.
     */
    List<MusicInfoModel> playMusicList;
    Audio3DPlayer audio3DPlayer; // 3D音效播放器
    int curPlayIndex = 0;
    /**
     * Cached copy of the player state, refreshed after each player call; nextSong and prevSong
     * branch on this copy rather than querying the player.
     */
    int playState = Audio3DPlayer.STATE_STOPPED; // 标识当前音乐播放器状态

    AlertDialog menuDialog;
    Dialog mReminderDialog;
    private LoadingDialog loadingDialog;
    /**
     * Built when a START flag is handled and run when the matching FINISH flag arrives, so each
     * START message must reach the handler before its FINISH.
     */
    private Runnable transFinishTask; // 转换完成后把转换文件加入播放列表并播放

    AlertDialog metronomeDialog;
    private SoundPool soundPool;
    private SparseIntArray metronomeSoundIds;
    /**
     * Created lazily by transMp3ToWav and transWavToMono; TransThread does nothing at all while it
     * is null.
     */
    private MixManager mixManager;
    /**
     * Chooses which orientation angle drives theta. The initial 2 equals AZIMUTH_POSITION, and
     * every accelerometer reading sets it back to azimuth.
     */
    private int currentPosition = 2;
    /**
     * Smoothed accelerometer vector (the mean of up to the last three readings) that
     * getRotationMatrix pairs with magneticData.
     */
    private float[] accelValues = new float[3];
    private float[] magneticData = new float[3];
    /**
     * theta is the current angle normalized to [0,360) and thetaPre is the angle at the last
     * applied update. thetaBasi is subtracted as an offset and is not reassigned anywhere in this
     * class, so it stays 0.
     */
    private double theta = 0, thetaPre = 0, thetaBasi = 0;
    /**
     * accFg stays false until all three slots have been filled once; accInd is the next slot to
     * write.
     */
    private boolean accFg = false;
    private int accInd = 0;
    /**
     * Indexed as accData[axis][slot]: three axes, each with a three-reading ring.
     */
    private float[][] accData = new float[3][3];
    /**
     * baseTheta -1 and basePhi -200 are sentinels meaning "take the next reading as the zero
     * reference"; registerSensor resets them, so each play start re-zeros the heading and tilt.
     */
    private int calTheta = 0, baseTheta = -1, calPhi = 0, basePhi = -200;
    private static final int TRANS_FINISH_FLAG = 2;

    private static final String WAV_FILE_FORMAT = "audio/x-wav";
    private static final String MP3_FILE_FORMAT = "audio/mpeg";
    /**
     * Time of the last accepted shake, compared in allowShake.
     */
    private long lastActiveTime = 0;
    /**
     * 0 means no metronome: a shake changes the shift model and the heading steers theta. Values 1
     * to 4 select the snap, clap, stamp or whistle sound, matching the keys in metronomeSoundIds.
     */
    private int metronomeIndex = 0;
    Resources resources;
    Context context;

    /**
     * Created in a field initializer, so it is bound to the main thread's looper; the worker
     * threads post to it and all UI work runs on the main thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only HANDLER_TRANS_EVENT is handled, and msg.obj carries the status flag. The MP3
            // flags (1, 2, 4) and the mono flags (16, 32, 48, 64) are all distinct, so one switch
            // serves both thread kinds.
            switch (msg.what) {
                case HANDLER_TRANS_EVENT: {
                    // obtainMessage(what, obj) boxes the int flag, so it comes back as an Integer.
                    Integer status = (Integer) msg.obj;
                    if (status != null) {
                        switch (status) {
                            case TRANS_START_FLAG: {
                                // One loading dialog is reused across conversions; it cannot be
                                // cancelled, so it stays up while the worker runs.
                                if (loadingDialog == null) {
                                    loadingDialog = new LoadingDialog(context);
                                    loadingDialog.setCanceledOnTouchOutside(false);
                                    loadingDialog.setCancelable(false);
                                }
                                if (!loadingDialog.isShowing()) {
                                    loadingDialog.show();
                                }
                                // The completion step is built now and run later from the FINISH
                                // case.
                                transFinishTask = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (localMusicInfoModel != null) {
                                            // Output path is TRANS_MUSIC_PATH/<name><hashCode of
                                            // source path>.wav, for example "song" with a path
                                            // hash of -12345 gives "song-12345.wav".
                                            // onActivityResult uses the same formula, so later
                                            // picks of the same file find this entry.
                                            String fileOut = Configs.FileSystemConfig.TRANS_MUSIC_PATH + File.separator + localMusicInfoModel.getName()
                                                    + localMusicInfoModel.getPath().hashCode() + ".wav";
                                            MusicInfoModel musicInfoModel = new MusicInfoModel(localMusicInfoModel.getName(), localMusicInfoModel.getSinger(), null, fileOut);
                                            // The source duration is copied because
                                            // setCurPlayMusicInfo falls back to the model's
                                            // duration when the player reports a total time of 0.
                                            musicInfoModel.setDuration((int) localMusicInfoModel.getDuration());
                                            playMusicList.add(musicInfoModel);
                                            // The new entry is appended, so size()-1 is its index,
                                            // and playAssignSong switches to it and starts
                                            // playback.
                                            playAssignSong(playMusicList.size() - 1);
                                        }
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    }
                                };
                            }
                                break;
                            case TRANS_FINISH_FLAG: {
                                // Runs the completion step built in the START case, then makes
                                // sure the dialog is closed.
                                transFinishTask.run();
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                                break;
                            // On failure only the dialog is closed; TransThread has already
                            // deleted the partial output file.
                            case TRANS_FAIL_FLAG: {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                                break;
                            case MONO_TRANS_START_FLAG: {
                                if (loadingDialog == null) {
                                    loadingDialog = new LoadingDialog(context);
                                    loadingDialog.setCanceledOnTouchOutside(false);
                                    loadingDialog.setCancelable(false);
                                }
                                if (!loadingDialog.isShowing()) {
                                    loadingDialog.show();
                                }
                                // Same completion step as the MP3 case; the mono converter writes
                                // to the same output path formula.
                                transFinishTask = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (localMusicInfoModel != null) {
                                            String fileOut = Configs.FileSystemConfig.TRANS_MUSIC_PATH + File.separator + localMusicInfoModel.getName()
                                                    + localMusicInfoModel.getPath().hashCode() + ".wav";
                                            MusicInfoModel musicInfoModel = new MusicInfoModel(localMusicInfoModel.getName(), localMusicInfoModel.getSinger(), null, fileOut);
                                            musicInfoModel.setDuration((int) localMusicInfoModel.getDuration());
                                            playMusicList.add(musicInfoModel);
                                            playAssignSong(playMusicList.size() - 1);
                                        }
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    }
                                };
                            }
                                break;
                            case MONO_TRANS_FINISH_FLAG: {
                                transFinishTask.run();
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                                break;
                            case MONO_TRANS_FAIL_FLAG: {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                                break;
                            // No output file was produced, so the original source path is appended
                            // and played; the second lookup in onActivityResult finds it by that
                            // original path next time.
                            case MONO_TRANS_UNNECESSARY_FLAG: {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                if (localMusicInfoModel != null) {
                                    MusicInfoModel musicInfoModel = new MusicInfoModel(localMusicInfoModel.getName(), localMusicInfoModel.getSinger(), null,
                                            localMusicInfoModel.getPath());
                                    musicInfoModel.setDuration((int) localMusicInfoModel.getDuration());
                                    playMusicList.add(musicInfoModel);
                                    playAssignSong(playMusicList.size() - 1);
                                }
                            }
                                break;
                        }
                    }
                }
                    break;
            }
        }
    };

    /**
     * Refreshes the played-time label and progress bar, then reposts itself without delay while
     * the played time is below the total. It stops once the total is reached, or when pause or
     * onPlayComplete removes it. Each start posts the first run with a 1200 ms delay.
     */
    private Runnable timeShowRunnable = new Runnable() {
        @Override
        public void run() {
            // playedTimeLabel is nulled by unbind, so this guard stops updates after the views are
            // released.
            if (audio3DPlayer != null && playedTimeLabel != null) {
                playedTimeLabel.setText(TimeUtils.secToString(audio3DPlayer.getPlayedTime()));
                playProgressBar.setProgress(audio3DPlayer.getPlayedTime());
                if (audio3DPlayer.getPlayedTime() < audio3DPlayer.getTotalTime()) {
                    handler.post(timeShowRunnable);
                }
            }
        }
    };

    /**
     * Order matters: bind must precede initData, because setCurPlayMusicInfo writes to the bound
     * labels. initShiftModel sets the vibrator that onDestroy and onShake use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_play);
        ButterKnife.bind(this);
        initData();
        initShiftModel();
        // A non-zero authorization result shows an error dialog and skips the version check; 0
        // goes on to the daily update check.
        if (CustomApplication.authorizationResult != 0) {
            authorizationFailed(CustomApplication.authorizationResult);
        } else {
            getAppVersionDS();
        }
    }

    /**
     * A player that is not stopped is stopped immediately. An already stopped one gets another
     * stop 200 ms later through the handler. Exceptions are swallowed so that SoundPool release
     * and sensor unregistering still run.
     */
    @Override
    protected void onDestroy() {
        if (audio3DPlayer != null) {
            if (audio3DPlayer.getPlayState() != Audio3DPlayer.STATE_STOPPED) {
                try {
                    audio3DPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            audio3DPlayer.stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 200);
            }
        }
        if (soundPool != null) {
            try {
                soundPool.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // vibrator comes from initShiftModel, which onCreate always runs before any destroy.
        vibrator.cancel();
        unRegisterSensor();
        super.onDestroy();
    }

    /**
     * Selects the first built-in song and creates the player only when the list is non-empty.
     * Otherwise the player, sensors and shake listener stay null, so play does nothing and next or
     * previous show a toast.
     */
    public void initData() {
        context = this;
        resources = getResources();
        playMusicList = InnerMusic.getInnerMusicList(context);
        if (playMusicList != null && playMusicList.size() != 0) {
            curPlayMusicInfoModel = playMusicList.get(0);
            curPlayIndex = 0;
            audio3DPlayer = new Audio3DPlayer(context);
            audio3DPlayer.setOnPlayedComplete(this);
            // setCurPlayMusicInfo needs audio3DPlayer, so it runs only after the player exists.
            setCurPlayMusicInfo();
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                acceSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            }
            onShakeListener = this;
        } else {
            Toast.makeText(context, "无内置音效", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each index here must match the label chosen for the same index in onShake.
     */
    public void initShiftModel() {
        shiftModels = new BaseShiftModel[10];
        shiftModels[0] = new ClockwiseShiftModel();
        shiftModels[1] = new CounterClockwiseShiftModel();
        shiftModels[2] = new LeftPenduleShiftModel();
        shiftModels[3] = new RightPenduleShiftModel();
        shiftModels[4] = new LeftMorePenduleShiftModel();
        shiftModels[5] = new BackSemiCircleShiftModel();
        shiftModels[6] = new BackMorePenduleShiftModel();
        shiftModels[7] = new RightMorePenduleShiftModel();
        shiftModels[8] = new BeforeSemiCircleShiftModel();
        shiftModels[9] = new BeforeMorePenduleShiftModel();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Loaded lazily on the first opening of the metronome dialog. SoundPool plays up to four
     * streams at once, and the keys 1 to 4 are the metronomeIndex values that onShake looks up.
     */
    public void initMetronomePlay() {
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 5);
        metronomeSoundIds = new SparseIntArray();
        metronomeSoundIds.put(1, soundPool.load(context, R.raw.snap, 1));
        metronomeSoundIds.put(2, soundPool.load(context, R.raw.clap, 1));
        metronomeSoundIds.put(3, soundPool.load(context, R.raw.stamp, 1));
        metronomeSoundIds.put(4, soundPool.load(context, R.raw.whistle, 1));
    }

    /**
     * 右上角设置按钮点击事件
     */
    @OnClick(R.id.right_menu_iv)
    public synchronized void onRightMenuClick() {
        // Tapping the menu button while the menu is open closes it; otherwise a new dialog is
        // built each time.
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        } else {
            View menu_dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_menu_list, null);
            menuDialog = new AlertDialog.Builder(context).create();
            // show() is called before setContentView so the dialog window exists and the custom
            // view replaces the default alert content.
            menuDialog.show();
            TextView recommend_music_option = menu_dialog_view.findViewById(R.id.menu_recommend_music);
            TextView local_music_option = menu_dialog_view.findViewById(R.id.menu_local_music);
            TextView about_us_option = menu_dialog_view.findViewById(R.id.menu_about_us);
            menuDialog.setCanceledOnTouchOutside(true);
            menuDialog.setCancelable(true);
            menuDialog.setContentView(menu_dialog_view);
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = menuDialog.getWindow().getAttributes();
            Point outSize = new Point();
            display.getSize(outSize);
            // Offsets are measured from the window's centre. For example, a 1080-wide screen and a
            // 300-px menu give x = 540 - 150 - 27 = 363, which places the menu near the right
            // edge. A 1920-high screen, 96-px bar and 400-px menu give y = -(960 - 96 - 200 - 30)
            // = -634, which lifts it under the action bar.
            lp.x = outSize.x / 2 - (context.getResources().getDimensionPixelSize(R.dimen.menu_bg_width) / 2) - 27;
            lp.y = -(outSize.y / 2 - context.getResources().getDimensionPixelSize(R.dimen.base_action_bar_height)
                    - context.getResources().getDimensionPixelSize(R.dimen.menu_bg_height) / 2 - 30);
            menuDialog.getWindow().setAttributes(lp);
            // Each option closes the menu before launching; the two pickers return through
            // onActivityResult with their request codes.
            recommend_music_option.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    menuDialog.dismiss();
                    Intent intent = new Intent(context, InnerMusicActivity.class);
                    startActivityForResult(intent, ENTER_MUSIC_INFO_ACTIVITY);
                }
            });
            local_music_option.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    menuDialog.dismiss();
                    Intent intent = new Intent(context, LocalMusicActivity.class);
                    startActivityForResult(intent, ENTER_LOCAL_MUSIC_ACTIVITY);
                }
            });
            about_us_option.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    menuDialog.dismiss();
                    // About is started without a request code, so it returns no result.
                    Intent intent = new Intent(context, AboutActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 节拍器触发事件
     */
    @OnClick(R.id.metronome_image)
    public synchronized void onMetronomeClick() {
        // Toggles the metronome dialog; the sound pool is loaded before the first opening so
        // onShake can play at once.
        if (metronomeDialog != null && metronomeDialog.isShowing()) {
            metronomeDialog.dismiss();
        } else {
            if (soundPool == null) {
                initMetronomePlay();
            }
            View metronome_view = LayoutInflater.from(context).inflate(R.layout.dialog_metronome_list, null);
            metronomeDialog = new AlertDialog.Builder(context).create();
            metronomeDialog.show();
            ImageView metronome_icon = metronome_view.findViewById(R.id.metronome_icon_iv);
            final ImageView snap_metronome = metronome_view.findViewById(R.id.snap_metronome_image);
            final ImageView clap_metronome = metronome_view.findViewById(R.id.clap_metronome_image);
            final ImageView stamp_metronome = metronome_view.findViewById(R.id.stamp_metronome_image);
            final ImageView whistle_metronome = metronome_view.findViewById(R.id.whistle_metronome_image);
            // Highlights the current choice; index 0 leaves every icon in its default selector.
            switch (metronomeIndex) {
                case 1:
                    snap_metronome.setImageResource(R.drawable.snap_selected);
                    break;
                case 2:
                    clap_metronome.setImageResource(R.drawable.clap_selected);
                    break;
                case 3:
                    stamp_metronome.setImageResource(R.drawable.stamp_selected);
                    break;
                case 4:
                    whistle_metronome.setImageResource(R.drawable.whistle_selected);
                    break;
            }
            metronome_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (metronomeDialog != null && metronomeDialog.isShowing()) {
                        metronomeDialog.dismiss();
                    }
                }
            });
            snap_metronome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected sound clears the choice (index 0); tapping another
                    // selects it and resets the other three icons. The dialog closes in both
                    // cases.
                    if (metronomeIndex == 1) {
                        metronomeIndex = 0;
                        snap_metronome.setImageResource(R.drawable.snap_metronome_selector);
                    } else {
                        metronomeIndex = 1;
                        snap_metronome.setImageResource(R.drawable.snap_selected);
                        stamp_metronome.setImageResource(R.drawable.stamp_metronome_selector);
                        whistle_metronome.setImageResource(R.drawable.whistle_metronome_selector);
                        clap_metronome.setImageResource(R.drawable.clap_metronome_selector);
                    }
                    metronomeDialog.dismiss();
                }
            });
            clap_metronome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (metronomeIndex == 2) {
                        metronomeIndex = 0;
                        clap_metronome.setImageResource(R.drawable.clap_metronome_selector);
                    } else {
                        metronomeIndex = 2;
                        clap_metronome.setImageResource(R.drawable.clap_selected);
                        stamp_metronome.setImageResource(R.drawable.stamp_metronome_selector);
                        whistle_metronome.setImageResource(R.drawable.whistle_metronome_selector);
                        snap_metronome.setImageResource(R.drawable.snap_metronome_selector);
                    }
                    metronomeDialog.dismiss();
                }
            });
            stamp_metronome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (metronomeIndex == 3) {
                        metronomeIndex = 0;
                        stamp_metronome.setImageResource(R.drawable.stamp_metronome_selector);
                    } else {
                        metronomeIndex = 3;
                        clap_metronome.setImageResource(R.drawable.clap_metronome_selector);
                        stamp_metronome.setImageResource(R.drawable.stamp_selected);
                        whistle_metronome.setImageResource(R.drawable.whistle_metronome_selector);
                        snap_metronome.setImageResource(R.drawable.snap_metronome_selector);
                    }
                    metronomeDialog.dismiss();
                }
            });
            whistle_metronome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (metronomeIndex == 4) {
                        metronomeIndex = 0;
                        whistle_metronome.setImageResource(R.drawable.whistle_metronome_selector);
                    } else {
                        metronomeIndex = 4;
                        clap_metronome.setImageResource(R.drawable.clap_metronome_selector);
                        stamp_metronome.setImageResource(R.drawable.stamp_metronome_selector);
                        whistle_metronome.setImageResource(R.drawable.whistle_selected);
                        snap_metronome.setImageResource(R.drawable.snap_metronome_selector);
                    }
                    metronomeDialog.dismiss();
                }
            });
            metronomeDialog.setCanceledOnTouchOutside(true);
            metronomeDialog.setCancelable(true);
            metronomeDialog.setContentView(metronome_view);
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            Window window = metronomeDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Point outSize = new Point();
            display.getSize(outSize);
            // Right-aligns the dialog by offsetting it by the screen width minus its own width;
            // the vertical offset is a fixed 265 px.
            lp.x = outSize.x - context.getResources().getDimensionPixelSize(R.dimen.metronome_dialog_wdith);
            lp.y = 265;
            window.setWindowAnimations(R.style.metronome_dialog_anim);
            window.setAttributes(lp);
        }
    }

    /**
     * 上一曲触发事件
     */
    @OnClick(R.id.priview_control_iv)
    public synchronized void prevSongClick() {
        prevSong();
    }

    /**
     * 下一曲触发事件
     */
    @OnClick(R.id.next_control_iv)
    public synchronized void nextSongClick() {
        nextSong();
    }

    /**
     * 播放/暂停触发事件
     */
    @OnClick(R.id.play_pause_control_iv)
    public synchronized void playStateClick() {
        // Branches on the live player state. Playing pauses, stops the timer and unregisters the
        // sensors. Stopped needs prepare before play. Paused resumes with play alone. The two
        // start branches re-register the sensors, which re-zeros the heading.
        if (audio3DPlayer != null) {
            try {
                if (audio3DPlayer.getPlayState() == Audio3DPlayer.STATE_PLAYING) {
                    audio3DPlayer.pause();
                    handler.removeCallbacks(timeShowRunnable);
                    playStateImage.setImageResource(R.drawable.pause_normal_1);
                    playState = audio3DPlayer.getPlayState();
                    // Unregistering also resets the ring rotation, so a paused song no longer
                    // follows the phone's heading.
                    unRegisterSensor();
                } else if (audio3DPlayer.getPlayState() == Audio3DPlayer.STATE_STOPPED) {
                    audio3DPlayer.prepare();
                    audio3DPlayer.play();
                    handler.postDelayed(timeShowRunnable, 1200L);
                    playStateImage.setImageResource(R.drawable.play_normal_1);
                    playState = audio3DPlayer.getPlayState();
                    registerSensor();
                } else {
                    audio3DPlayer.play();
                    handler.postDelayed(timeShowRunnable, 1200L);
                    playStateImage.setImageResource(R.drawable.play_normal_1);
                    playState = audio3DPlayer.getPlayState();
                    registerSensor();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps from the last song to index 0, for example size 3 and index 2 gives 0. When paused,
     * the next track is loaded but left stopped; when playing, it restarts on the new track; when
     * stopped, only the labels and path change.
     */
    public synchronized void nextSong() {
        if (playMusicList == null || playMusicList.size() == 0 || audio3DPlayer == null) {
            Toast.makeText(context, "无法进行下一曲播放", Toast.LENGTH_SHORT).show();
            return;
        }
        curPlayIndex++;
        if (curPlayIndex >= playMusicList.size()) {
            curPlayIndex = 0;
        }
        curPlayMusicInfoModel = playMusicList.get(curPlayIndex);
        try {
            if (playState == Audio3DPlayer.STATE_PAUSED) {
                audio3DPlayer.stop();
                // stop() is called directly here, so the cached state is set by hand instead of
                // being read back.
                playState = Audio3DPlayer.STATE_STOPPED;
                setCurPlayMusicInfo();
                unRegisterSensor();
            } else if (playState == Audio3DPlayer.STATE_PLAYING) {
                audio3DPlayer.stop();
                setCurPlayMusicInfo();
                unRegisterSensor();
                audio3DPlayer.prepare();
                audio3DPlayer.play();
                handler.postDelayed(timeShowRunnable, 1200L);
                playStateImage.setImageResource(R.drawable.play_normal_1);
                playState = audio3DPlayer.getPlayState();
                registerSensor();
            } else {
                setCurPlayMusicInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "无法进行下一曲播放", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirror of nextSong; stepping back from index 0 wraps to the last song.
     */
    public synchronized void prevSong() {
        if (playMusicList == null || playMusicList.size() == 0 || audio3DPlayer == null) {
            Toast.makeText(context, "无法进行上一曲播放", Toast.LENGTH_SHORT).show();
            return;
        }
        curPlayIndex--;
        if (curPlayIndex < 0) {
            curPlayIndex = playMusicList.size() - 1;
        }
        curPlayMusicInfoModel = playMusicList.get(curPlayIndex);
        try {
            if (playState == Audio3DPlayer.STATE_PAUSED) {
                audio3DPlayer.stop();
                playState = Audio3DPlayer.STATE_STOPPED;
                setCurPlayMusicInfo();
                unRegisterSensor();
            } else if (playState == Audio3DPlayer.STATE_PLAYING) {
                audio3DPlayer.stop();
                setCurPlayMusicInfo();
                unRegisterSensor();
                audio3DPlayer.prepare();
                audio3DPlayer.play();
                handler.postDelayed(timeShowRunnable, 1200L);
                playStateImage.setImageResource(R.drawable.play_normal_1);
                playState = audio3DPlayer.getPlayState();
                registerSensor();
            } else {
                setCurPlayMusicInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "无法进行上一曲播放", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rejects a missing player, an empty list or an out-of-range index with a toast. The current
     * index only starts playback if stopped, and a playing or paused song is left alone. Any other
     * index stops playback if needed, loads the new path and always starts playing.
     */
    public synchronized void playAssignSong(int index) {
        if (playMusicList == null || playMusicList.size() == 0 || audio3DPlayer == null || index >= playMusicList.size() || index < 0) {
            Toast.makeText(context, "无法进行指定播放", Toast.LENGTH_SHORT).show();
            return;
        }
        if (index == curPlayIndex) {
            if (playState == Audio3DPlayer.STATE_STOPPED) {
                audio3DPlayer.prepare();
                audio3DPlayer.play();
                handler.postDelayed(timeShowRunnable, 1200L);
                playStateImage.setImageResource(R.drawable.play_normal_1);
                playState = audio3DPlayer.getPlayState();
                registerSensor();
            }
            return;
        }
        curPlayMusicInfoModel = playMusicList.get(index);
        curPlayIndex = index;
        try {
            if (playState == Audio3DPlayer.STATE_STOPPED) {
                setCurPlayMusicInfo();
                unRegisterSensor();
            } else {
                audio3DPlayer.stop();
                playState = Audio3DPlayer.STATE_STOPPED;
                setCurPlayMusicInfo();
                unRegisterSensor();
            }
            audio3DPlayer.prepare();
            audio3DPlayer.play();
            handler.postDelayed(timeShowRunnable, 1200L);
            playStateImage.setImageResource(R.drawable.play_normal_1);
            playState = audio3DPlayer.getPlayState();
            registerSensor();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "无法进行指定播放", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A setPlayPath result of 1 is treated as success, and the labels and progress are updated
     * only then. When the player reports a total time of 0, the model's duration is used. The
     * progress maximum is set to the total time, in the same units that timeShowRunnable passes
     * from getPlayedTime.
     */
    public synchronized void setCurPlayMusicInfo() {
        if (curPlayMusicInfoModel != null) {
            playSongNameLabel.setVisibility(View.VISIBLE);
            shakeMusicLabel.setVisibility(View.VISIBLE);
            playSongNameLabel.setText(curPlayMusicInfoModel.getName());
            if (audio3DPlayer != null) {
                int result = audio3DPlayer.setPlayPath(curPlayMusicInfoModel.getPath());
                if (result == 1) {
                    if (audio3DPlayer.getTotalTime() == 0) {
                        audio3DPlayer.setTotalTime(curPlayMusicInfoModel.getDuration());
                    }
                    totalTimeLabel.setText(TimeUtils.secToString(audio3DPlayer.getTotalTime()));
                    playedTimeLabel.setText(TimeUtils.secToString(audio3DPlayer.getPlayedTime()));
                    playProgressBar.setProgress(0);
                    playProgressBar.setMax(audio3DPlayer.getTotalTime());
                }
            }
        }
    }

    /**
     * Registers at a 500-microsecond sampling period. The sentinels are reset so the next readings
     * become the new zero for heading and tilt, and the ring is drawn unrotated until then.
     */
    public void registerSensor() {
        if (acceSensor != null) {
            sensorManager.registerListener(this, acceSensor, 500);
        }
        if (magneticSensor != null) {
            sensorManager.registerListener(this, magneticSensor, 500);
        }
        baseTheta = -1;
        calTheta = 0;
        basePhi = -200;
        calPhi = 0;
        if (rotateRingView != null) {
            rotateRingView.setRotation(0);
        }
    }

    /**
     * Removes this listener from every sensor at once and clears the ring rotation.
     */
    public void unRegisterSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (rotateRingView != null) {
            rotateRingView.setRotation(0);
        }
    }

    /**
     * Built-in picks play the chosen index directly. Local picks need an existing file. MP3
     * (matched by MIME type or .mp3 suffix) is converted to WAV, and WAV (matched by MIME type
     * only) goes through mono conversion. In both, an entry already in the list is replayed and a
     * valid earlier output is reused before any new conversion starts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ENTER_MUSIC_INFO_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.hasExtra(SELECTED_MUSIC_INDEX_TAG)) {
                    int selectedIndex = data.getIntExtra(SELECTED_MUSIC_INDEX_TAG, -1);
                    if (selectedIndex != -1) {
                        playAssignSong(selectedIndex);
                    }
                }
            }
        } else if (requestCode == ENTER_LOCAL_MUSIC_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.hasExtra(SELECTED_LOCAL_MUSIC_MODEL)) {
                    localMusicInfoModel = (LocalMusicInfoModel) data.getSerializableExtra(SELECTED_LOCAL_MUSIC_MODEL);
                    if (localMusicInfoModel != null) {
                        if (!TextUtils.isEmpty(localMusicInfoModel.getPath()) && FileUtils.isFileExist(localMusicInfoModel.getPath())) {
                            if (MP3_FILE_FORMAT.equals(localMusicInfoModel.getFileFormat()) || localMusicInfoModel.getPath().endsWith(".mp3")) {
                                String fileOut = Configs.FileSystemConfig.TRANS_MUSIC_PATH + File.separator + localMusicInfoModel.getName()
                                        + localMusicInfoModel.getPath().hashCode() + ".wav";
                                // A file converted earlier in this session is already listed under
                                // its output path, so it is replayed instead of being appended
                                // again.
                                int index = fileInPlayList(fileOut);
                                if (index != -1) {
                                    playAssignSong(index);
                                } else {
                                    // A valid output from an earlier run is added without a
                                    // duration, so the player's own total time is used.
                                    if (isFileTrans(fileOut)) {
                                        MusicInfoModel musicInfoModel = new MusicInfoModel(localMusicInfoModel.getName(), localMusicInfoModel.getSinger(), null, fileOut);
                                        playMusicList.add(musicInfoModel);
                                        playAssignSong(playMusicList.size() - 1);
                                    } else {
                                        transMp3ToWav(localMusicInfoModel, fileOut);
                                    }
                                }
                            } else if (WAV_FILE_FORMAT.equals(localMusicInfoModel.getFileFormat())) {
                                String fileOut = Configs.FileSystemConfig.TRANS_MUSIC_PATH + File.separator + localMusicInfoModel.getName()
                                        + localMusicInfoModel.getPath().hashCode() + ".wav";
                                // 转换过的文件以输出路径列出，已是单声道的文件以原路径列出
                                int index = fileInPlayList(fileOut);
                                // The converted output is checked first, then the original path,
                                // which is how the no-conversion case lists a file.
                                if (index == -1) {
                                    index = fileInPlayList(localMusicInfoModel.getPath());
                                }
                                if (index != -1) {
                                    playAssignSong(index);
                                } else {
                                    if (isFileTrans(fileOut)) {
                                        MusicInfoModel musicInfoModel = new MusicInfoModel(localMusicInfoModel.getName(), localMusicInfoModel.getSinger(), null, fileOut);
                                        playMusicList.add(musicInfoModel);
                                        playAssignSong(playMusicList.size() - 1);
                                    } else {
                                        transWavToMono(localMusicInfoModel, fileOut);
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
        // The superclass hook runs last, after any playback changes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Bytes 40 to 43 of a canonical 44-byte WAV header hold the data chunk size. An unreadable
     * header or a size of 0 marks an incomplete output, so the file is deleted and false returned;
     * a missing file also returns false.
     */
    public boolean isFileTrans(String fileOut) {
        boolean result = false;
        if (FileUtils.isFileExist(fileOut)) {
            // 读取文件第40字节起的4个字节(dataSize)，判断dataSize是否为0.
            byte[] dataSizeByte = new byte[4];
            int readResult = FileUtils.readFileBytes(fileOut, 40, dataSizeByte);
            if (readResult == -1 || readResult < 4) {
                FileUtils.deleteFile(fileOut);
            } else {
                int dataSize = ByteUtils.bytesToInt(dataSizeByte, 0);
                if (dataSize == 0) {
                    FileUtils.deleteFile(fileOut);
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Linear scan returning the index of the first entry whose path equals the argument exactly,
     * or -1. An empty argument or a null list replaces playMusicList with a new empty list before
     * returning -1.
     */
    public int fileInPlayList(String fileOut) {
        if (TextUtils.isEmpty(fileOut) || playMusicList == null || playMusicList.size() < 0) {
            playMusicList = new ArrayList<MusicInfoModel>();
            return -1;
        } else {
            for (int i = 0; i < playMusicList.size(); i++) {
                if (fileOut.equals(playMusicList.get(i).getPath())) {
                    return i;
                }
            }
            return -1;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The progress runnable is removed before advancing. nextSong restarts playback only if the
     * cached state still says playing.
     */
    @Override
    public void onPlayComplete() {
        handler.removeCallbacks(timeShowRunnable);
        nextSong();
    }

    /**
     * MP3-to-WAV worker: it posts START before converting so the handler has the dialog and
     * completion step ready. A result of 0 means success; anything else posts failure and deletes
     * the output file.
     */
    class TransThread extends Thread {
        private String fileIn;
        private String fileOut;

        public TransThread(String fileIn, String fileOut) {
            this.fileIn = fileIn;
            this.fileOut = fileOut;
        }

        @Override
        public void run() {
            if (mixManager != null) {
                handler.obtainMessage(HANDLER_TRANS_EVENT, TRANS_START_FLAG).sendToTarget();
                int result = mixManager.TransMp3ToWav(fileIn, fileOut, TRANS_SAMPLE, TRANS_CHANNEL_NUM, TRANS_STREAM_VALUE);
                Log.v(TAG, "转换结果 " + result);
                if (result == 0) {
                    handler.obtainMessage(HANDLER_TRANS_EVENT, TRANS_FINISH_FLAG).sendToTarget();
                } else {
                    handler.obtainMessage(HANDLER_TRANS_EVENT, TRANS_FAIL_FLAG).sendToTarget();
                    FileUtils.deleteFile(fileOut);
                }
            }
        }
    }

    /**
     * Mono worker with its own MixManager instance. A result of 0 means converted, 2 means no
     * conversion was made and the source is used as is, and any other value is a failure that
     * deletes the output.
     */
    class MonoThread extends Thread {
        private String fileIn;
        private String fileOut;

        public MonoThread(String fileIn, String fileOut) {
            this.fileIn = fileIn;
            this.fileOut = fileOut;
        }

        @Override
        public void run() {
            if (!TextUtils.isEmpty(fileIn) && !TextUtils.isEmpty(fileOut)) {
                MixManager manager = new MixManager();
                handler.obtainMessage(HANDLER_TRANS_EVENT, MONO_TRANS_START_FLAG).sendToTarget();
                int result = manager.transWavToMono(fileIn, fileOut);
                Log.v(TAG, "转换结果：" + result);
                if (result == 0) {
                    handler.obtainMessage(HANDLER_TRANS_EVENT, MONO_TRANS_FINISH_FLAG).sendToTarget();
                } else if (result == 2) {
                    handler.obtainMessage(HANDLER_TRANS_EVENT, MONO_TRANS_UNNECESSARY_FLAG).sendToTarget();
                } else {
                    handler.obtainMessage(HANDLER_TRANS_EVENT, MONO_TRANS_FAIL_FLAG).sendToTarget();
                    FileUtils.deleteFile(fileOut);
                }
                // A Thread built without a Runnable does nothing in run(), so this call has no
                // effect.
                super.run();
            } else {
                Log.v(TAG, "fileIn或者fileout不能为空");
            }
        }
    }

    /**
     * Creates the shared mixManager before starting the thread, since TransThread skips all work
     * while it is null.
     */
    public void transMp3ToWav(LocalMusicInfoModel localMusicInfoModel, String fileOut) {
        if (localMusicInfoModel != null && !TextUtils.isEmpty(localMusicInfoModel.getPath()) && !TextUtils.isEmpty(fileOut)) {
            if (mixManager == null) {
                mixManager = new MixManager();
            }
            TransThread transThread = new TransThread(localMusicInfoModel.getPath(), fileOut);
            transThread.start();
        }
    }

    /**
     * Starts the mono worker under the same guards as transMp3ToWav.
     */
    public void transWavToMono(LocalMusicInfoModel localMusicInfoModel, String fileOut) {
        if (localMusicInfoModel != null && !TextUtils.isEmpty(localMusicInfoModel.getPath()) && !TextUtils.isEmpty(fileOut)) {
            if (mixManager == null) {
                mixManager = new MixManager();
            }
            MonoThread monoThread = new MonoThread(localMusicInfoModel.getPath(), fileOut);
            monoThread.start();
        }
    }

    /**
     * Magnetic readings drive the heading and tilt only while the player's shift way is 0.
     * Accelerometer readings feed the smoothing buffer and shake detection in every mode.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // getRotationMatrix accepts 4x4 arrays of 16 elements.
        float Rx[] = new float[16];
        float Ix[] = new float[16];
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD && audio3DPlayer != null && audio3DPlayer.getShiftWay() == 0) {
            float actual_orientation[] = new float[3];
            magneticData = event.values;
            // Uses the latest smoothed accelerometer vector; a magnetic reading that arrives
            // before any accelerometer reading uses the zero-filled initial array.
            SensorManager.getRotationMatrix(Rx, Ix, accelValues, magneticData);
            SensorManager.getOrientation(Rx, actual_orientation);
            // getOrientation returns azimuth, pitch and roll in radians at indices 0, 1 and 2;
            // these are converted to degrees.
            actual_orientation[0] = (float) Math.toDegrees(actual_orientation[0]);
            actual_orientation[1] = (float) Math.toDegrees(actual_orientation[1]);
            actual_orientation[2] = (float) Math.toDegrees(actual_orientation[2]);
            switch (currentPosition) {
                case AZIMUTH_POSITION: {
                    theta = actual_orientation[0];
                }
                    break;
                case PITCH_POSITION: {
                    theta = actual_orientation[1];
                }
                    break;
                case ROLL_POSITION: {
                    theta = actual_orientation[2];
                }
                    break;
                default: {
                    theta = actual_orientation[0];
                }
            }
            // Normalizes the angle to [0,360); for example -30 becomes 330.
            while (theta < 0) {
                theta = theta + 360;
            }
            while (theta >= 360) {
                theta = theta - 360;
            }
            double tempdf = theta - thetaBasi;
            while (tempdf < 0) {
                tempdf = tempdf + 360;
            }
            while (tempdf >= 360) {
                tempdf = tempdf - 360;
            }
            // theta is only applied after it moves more than 10 degrees from the last applied
            // value. The first such change fixes baseTheta, and later ones give calTheta as the
            // offset from it; for example base 100 and a new reading of 40 give -60, wrapped to
            // 300.
            if (Math.abs(theta - thetaPre) > 10) {
                if (baseTheta == -1) {
                    baseTheta = (int) tempdf;
                } else {
                    calTheta = (int) (tempdf - baseTheta);
                }
                while (calTheta > 360) {
                    calTheta -= 360;
                }
                while (calTheta < 0) {
                    calTheta += 360;
                }
                // With a metronome chosen, heading is ignored and both the sound angle and the
                // ring are held at 0.
                if (metronomeIndex == 0) {
                    audio3DPlayer.setTheta(calTheta);
                    if (rotateRingView != null) {
                        rotateRingView.setRotation(calTheta);
                    }
                } else {
                    audio3DPlayer.setTheta(0);
                    if (rotateRingView != null) {
                        rotateRingView.setRotation(0.0f);
                    }
                }
                thetaPre = theta;
                float tempf = (float) (tempdf + 45);
                while (tempf < 0) {
                    tempf = tempf + 360;
                }
                while (tempf >= 360) {
                    tempf = tempf - 360;
                }
            }
            // Tilt comes from pitch and is wrapped in steps of 180. The first reading after
            // registerSensor becomes basePhi, and later readings are offsets from it.
            double tempValue = actual_orientation[1];
            while (tempValue < -180) {
                tempValue = tempValue + 180;
            }
            while (tempValue >= 180) {
                tempValue = tempValue - 180;
            }
            if (basePhi == -200) {
                basePhi = (int) tempValue;
            } else {
                calPhi = (int) (tempValue - basePhi);
            }
            while (calPhi < -180) {
                calPhi += 180;
            }
            while (calPhi > 180) {
                calPhi -= 180;
            }
            // The offset is negated and clamped to [-40,90]; for example base 10 and pitch -30
            // give -40, negated to 40.
            calPhi = -calPhi;
            if (calPhi > 90) {
                calPhi = 90;
            }
            if (calPhi < -40) {
                calPhi = -40;
            }
            audio3DPlayer.setPhi(calPhi);
        }
        // Each axis keeps a three-reading ring. Until the ring first fills, the average covers
        // only the readings so far (one, then two); after that, it covers all three.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            for (int i = 0; i < 3; i++) {
                accData[i][accInd] = event.values[i];
            }
            accInd++;
            for (int j = 0; j < 3; j++) {
                if (!accFg) {
                    float temp = 0;
                    for (int i = 0; i < accInd; i++) {
                        temp = temp + accData[j][i];
                    }
                    accelValues[j] = temp / accInd;
                } else {
                    accelValues[j] = (accData[j][0] + accData[j][1] + accData[j][2]) / 3;
                }
            }
            if (accInd >= 3) {
                accInd = 0;
                accFg = true;
            }
            // Forces azimuth as the angle that drives theta on the next magnetic reading.
            currentPosition = AZIMUTH_POSITION;
            float xValue = Math.abs(event.values[0]);
            float yValue = Math.abs(event.values[1]);
            float zValue = Math.abs(event.values[2]);
            // Accelerometer values are in m/s², so any axis above 19 (about twice gravity) counts
            // as a shake; allowShake then limits shakes to one per second.
            if (xValue > SHAKE_VALUE_THRESHOLD || yValue > SHAKE_VALUE_THRESHOLD || zValue > SHAKE_VALUE_THRESHOLD) {
                if (allowShake()) {
                    if (onShakeListener != null) {
                        onShakeListener.onShake();
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * With a metronome chosen, the matching sound plays at full volume on both channels, priority
     * 0, no loop and normal rate. Otherwise a random shift model is applied, with a 1200 ms
     * vibration and a toast naming the effect.
     */
    @Override
    public void onShake() {
        if (metronomeIndex != 0) {
            if (soundPool == null || metronomeSoundIds == null) {
                return;
            }
            soundPool.play(metronomeSoundIds.get(metronomeIndex), 1, 1, 0, 0, 1);
        } else {
            if (shiftModels != null && shiftModels.length > 0) {
                // Math.random()*100 truncated and divided by 10 gives 0 to 9; for example 0.537
                // gives 53 and then 5.
                int random = (int) (Math.random() * (shiftModels.length * 10)) / 10;
                if (random < shiftModels.length) {
                    // audio3DPlayer is not null-checked because onShakeListener, the only caller,
                    // is set only after the player is created.
                    audio3DPlayer.setShiftModel(shiftModels[random]);
                    vibrator.vibrate(1200);
                    String result = resources.getString(R.string.clockwise_one_round);
                    switch (random) {
                        case 0:
                            result = resources.getString(R.string.clockwise_one_round);
                            break;
                        case 1:
                            result = resources.getString(R.string.anti_clockwise_one_round);
                            break;
                        case 2:
                            result = resources.getString(R.string.left_semi_circle);
                            break;
                        case 3:
                            result = resources.getString(R.string.right_semi_circle);
                            break;
                        case 4:
                            result = resources.getString(R.string.left_swing);
                            break;
                        case 5:
                            result = resources.getString(R.string.rear_semi_circle);
                            break;
                        case 6:
                            result = resources.getString(R.string.rear_swing);
                            break;
                        case 7:
                            result = resources.getString(R.string.right_swing);
                            break;
                        case 8:
                            result = resources.getString(R.string.front_semi_circle);
                            break;
                        case 9:
                            result = resources.getString(R.string.front_swing);
                            break;
                    }
                    Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Runs at most once per day string from TimeUtils.getDay, and only with a network. The date is
     * saved before the request, so a failed request is not retried that day. A 200 response whose
     * parsed code is 0 goes on to appVersionCheck.
     */
    public void getAppVersionDS() {
        if (HttpUtils.isNetworkAvailable(this)) {
            SharedPreferences sharedPreferences = getSharedPreferences("app", MODE_PRIVATE);
            String update_date_show = sharedPreferences.getString("update_date", "");
            if (!update_date_show.equals(TimeUtils.getDay(System.currentTimeMillis()))) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("update_date", TimeUtils.getDay(System.currentTimeMillis()));
                editor.commit();
                try {
                    AsyncHttpClient client = HttpUtils.getAsyncHttpClient(this);
                    RequestParams params = new RequestParams();
                    params.put("appid", 1);
                    params.put("type", 2);
                    client.post("http://updates.example/api/newest_app.do", params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            if (statusCode == 200) {
                                SystemInfoBiz systemBiz = new SystemInfoBiz(context);
                                AppVersionEntity entity = systemBiz.getAppVersionDS(new String(responseBody));
                                if (entity != null && entity.getCode() == 0) {
                                    appVersionCheck(entity);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Offers an update only when the server version code is higher than the installed one and a
     * URL is present. Any reminder dialog already showing is closed first, and the new dialog is
     * 80% of the display width, for example 864 px on a 1080-px display.
     */
    public void appVersionCheck(final AppVersionEntity entity) {
        if (entity.getVersionCode() > SystemInfoUtils.getAppVersionCode(context)) {
            if (!TextUtils.isEmpty(entity.getUrl())) {
                if (mReminderDialog != null && mReminderDialog.isShowing()) {
                    mReminderDialog.dismiss();
                }
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_reminder_message_confirm_or_cancel_layout, null);

                TextView titleTv = view.findViewById(R.id.reminder_title_tv);
                titleTv.setText("版本更新");
                TextView promptTv = view.findViewById(R.id.prompt_contents_tv);
                promptTv.setText(entity.getVersionDescription());
                Button mCancelBtn = view.findViewById(R.id.btn_reminder_cancel);
                mCancelBtn.setText("取消");
                Button mComfirmBtn = view.findViewById(R.id.btn_reminder_comfirm);
                mComfirmBtn.setText("立即下载");
                mCancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mReminderDialog.dismiss();
                    }
                });
                mComfirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mReminderDialog.dismiss();
                        downLoadApk(context, entity);
                    }
                });
                mReminderDialog = new Dialog(context, R.style.Theme_dialog);
                mReminderDialog.setContentView(view);
                WindowManager m = getWindowManager();
                Display d = m.getDefaultDisplay();
                Window window = mReminderDialog.getWindow();
                WindowManager.LayoutParams p = window.getAttributes();
                window.setGravity(Gravity.CENTER);
                p.width = (int) (d.getWidth() * 0.8);
                // Applies the changed width to the dialog's window.
                mReminderDialog.onWindowAttributesChanged(p);
                mReminderDialog.setCanceledOnTouchOutside(true);
                mReminderDialog.setCancelable(true);
                mReminderDialog.show();
            }
        }
    }

    /**
     * The millisecond timestamp keeps each APK name unique, and the name is saved in preferences
     * under "update_app_name". The download manager shows a notification when the download
     * completes. Any exception shows the failure dialog.
     */
    public void downLoadApk(Context context, AppVersionEntity entity) {
        try {
            String downLoadAppName = "Shift3D" + System.currentTimeMillis() + ".apk";
            SharedPreferences sharedPreferences = getSharedPreferences("app", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("update_app_name", downLoadAppName);
            editor.commit();
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(entity.getUrl()));
            request.setDestinationInExternalPublicDir(Configs.FileSystemConfig.APP_UPDATE_PATH, downLoadAppName);
            request.setTitle("Shift 3D Player");
            request.setDescription("正在下载.....");
            request.setVisibleInDownloadsUi(true);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadManager.enqueue(request);
        } catch (Exception e) {
            downLoadApkFailed();
            e.printStackTrace();
        }
    }

    /**
     * Replaces any open reminder dialog with a one-button dialog reporting the failed download,
     * using the same centred 80%-width layout.
     */
    private void downLoadApkFailed() {
        if (mReminderDialog != null && mReminderDialog.isShowing()) {
            mReminderDialog.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_reminder_message_confirm_layout, null);
        TextView promptTv = view.findViewById(R.id.prompt_contents_tv);
        promptTv.setText("下载失败");
        Button mComfirmBtn = view.findViewById(R.id.btn_reminder_comfirm);
        mComfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReminderDialog.dismiss();
            }
        });
        mReminderDialog = new Dialog(this, R.style.Theme_dialog);
        mReminderDialog.setContentView(view);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        Window window = mReminderDialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        p.width = (int) (d.getWidth() * 0.8);
        mReminderDialog.onWindowAttributesChanged(p);
        mReminderDialog.setCanceledOnTouchOutside(true);
        mReminderDialog.setCancelable(true);
        mReminderDialog.show();
    }

    /**
     * Codes 1000 to 1008 map to specific messages, and any other non-zero code keeps the generic
     * failure text. The message is shown in the same centred one-button dialog.
     */
    private void authorizationFailed(int authorizationResult) {
        String prompt = "授权失败";
        switch (authorizationResult) {
            case 1000:
                prompt = "为了体验3D音效,请打开网络连接,并重启app!";
                break;
            case 1001:
                prompt = "缺少请求参数（Appid或Appsecret）";
                break;
            case 1002:
                prompt = "Appid错误（授权ID错误）";
                break;
            case 1003:
                prompt = "Appsecret错误（授权密钥错误）";
                break;
            case 1004:
                prompt = "非法数据请求";
                break;
            case 1005:
                prompt = "Action请求类型错误";
                break;
            case 1006:
                prompt = "无效授权";
                break;
            case 1007:
                prompt = "超出最大设备数量";
                break;
            case 1008:
                prompt = "解析服务器数据异常";
                break;
        }
        if (mReminderDialog != null && mReminderDialog.isShowing()) {
            mReminderDialog.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_reminder_message_confirm_layout, null);
        TextView promptTv = view.findViewById(R.id.prompt_contents_tv);
        promptTv.setText(prompt);
        Button mComfirmBtn = view.findViewById(R.id.btn_reminder_comfirm);
        mComfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReminderDialog.dismiss();
            }
        });
        mReminderDialog = new Dialog(this, R.style.Theme_dialog);
        mReminderDialog.setContentView(view);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        Window window = mReminderDialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        p.width = (int) (d.getWidth() * 0.8);
        mReminderDialog.onWindowAttributesChanged(p);
        mReminderDialog.setCanceledOnTouchOutside(true);
        mReminderDialog.setCancelable(true);
        mReminderDialog.show();
    }

    /**
     * Selectors for currentPosition only; they are not indices into the orientation array.
     */
    private static final int PITCH_POSITION = 0;
    private static final int ROLL_POSITION = 1;
    private static final int AZIMUTH_POSITION = 2;
    /**
     * Value for msg.what; the status flags travel in msg.obj, so HANDLER_TRANS_EVENT sharing the
     * value 16 with MONO_TRANS_START_FLAG causes no clash.
     */
    private static final int HANDLER_TRANS_EVENT = 16;
    private static final int TRANS_START_FLAG = 1;
    private static final int TRANS_FAIL_FLAG = 4;
    /**
     * Shake threshold in m/s², compared against each axis separately.
     */
    private static final int SHAKE_VALUE_THRESHOLD = 19;
    /**
     * Minimum gap between accepted shakes, in milliseconds.
     */
    private static final int SHAKE_TIME_GAP = 1000;
    private static final int MONO_TRANS_START_FLAG = 16;
    private static final int MONO_TRANS_FINISH_FLAG = 32;
    private static final int MONO_TRANS_FAIL_FLAG = 48;
    private static final int MONO_TRANS_UNNECESSARY_FLAG = 64;

    /**
     * Accepts a shake only when strictly more than SHAKE_TIME_GAP has passed since the last
     * accepted one, and only an accepted shake resets the timer. For example, with the last at
     * 5000, a shake at 5900 is rejected and one at 6001 is accepted.
     */
    public boolean allowShake() {
        boolean result = false;
        if (System.currentTimeMillis() - lastActiveTime > SHAKE_TIME_GAP) {
            lastActiveTime = System.currentTimeMillis();
            result = true;
        }
        return result;
    }

}
