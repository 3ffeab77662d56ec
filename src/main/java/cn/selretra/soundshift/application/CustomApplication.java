/*
 * On process start, the application stores itself in a static field for getInstance. It then
 * starts SDK authorization on a background thread while creating the two music directories on the
 * calling thread.
 */
package cn.selretra.soundshift.application;

import android.app.Application;
import android.util.Log;

import cn.selretra.soundshift.config.Configs;
import cn.selretra.soundshift.utils.FileUtils;

import com.selretra.soundsdk.Sound3DShift;

public class CustomApplication extends Application {

	private static CustomApplication mApplication;

	public static final String TAG = "CustomApplication";
	/**
	 * This stays 0, the int default, until the background thread stores initSoundShift's result.
	 */
	public static int authorizationResult;

	@Override
	public void onCreate() {
		super.onCreate();

		mApplication = this;

		init();
	}

	public static synchronized CustomApplication getInstance() {
		return mApplication;
	}

	public void init() {
		// Authorize the sound SDK off the main thread
		new Thread() {
			public void run() {
				authorizationResult = Sound3DShift.getInstance(mApplication).initSoundShift(0, "YOUR_SOUNDSHIFT_APP_KEY");
				Log.v(TAG, "授权结果：" + authorizationResult);
				super.run();
			}
		}.start();

		// The directories are created without waiting for authorization to finish.
		FileUtils.createDir(Configs.FileSystemConfig.TRANS_MUSIC_PATH);
		FileUtils.createDir(Configs.FileSystemConfig.INNER_MUSIC_PATH);

	}

}
