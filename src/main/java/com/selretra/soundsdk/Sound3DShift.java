/*
 * A singleton wraps the native 3D audio core. It authenticates against the server, prepares the
 * transform file and holds the current sound position. initSoundShift must run first. Until it
 * succeeds, is3dInit stays false and every position setter returns without effect. The authkey
 * persisted through PreferencesUtils carries state between runs, and appId plus the secret stored
 * at init are reused for uploads.
 */
package com.selretra.soundsdk;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.selretra.jni.Audio3DMaster;
import com.selretra.soundsdk.util.FileUtils;
import com.selretra.soundsdk.util.PreferencesUtils;
import com.selretra.soundsdk.util.SystemInfoUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Sound3DShift {
	private Audio3DMaster masterCore;
	private SoundPostition soundPostition;
	/**
	 * The constructor appends device info to this static string, so it grows once per instance
	 * constructed.
	 */
	public static String SDK_VERSION = "V1.0.0;";
	private int appId;
	private String appSecert;
	private Context context;
	/**
	 * Set by set3DSoundShift and returned by is3DSoundShift. It starts as true.
	 */
	private boolean soundOrianl = true;

	/**
	 * True only when authentication returned code 0 and the native core accepted the transform
	 * file.
	 */
	private boolean is3dInit = false;
	private static Sound3DShift sound3dShift;

	private static String transFilePath;// 应用私有目录下的文件路径

	private Sound3DShift(Context context) {
		this.context = context;
		// This static path is reset on every construction and points into the app's private files
		// directory.
		transFilePath = context.getFilesDir().getPath() + File.separator + "mytrans.dat";
		masterCore = new Audio3DMaster();
		soundPostition = new SoundPostition();
		is3dInit = false;
		String deviceInfo = SystemInfoUtils.genInfo(context);
		if (!TextUtils.isEmpty(deviceInfo))
			SDK_VERSION += deviceInfo;

	}

	/**
	 * 
	 * @param app_id
	 *            3D音效服务认证id
	 * @param app_secret
	 *            3D音效服务认证密钥
	 */
	public int initSoundShift(int app_id, String app_secret) {
		// When the arguments fail the check below, 60006 is returned unchanged.
		int initResult = 60006;
		if (app_id == 0 || TextUtils.isEmpty(app_secret))
			return initResult;
		String authkey = null;
		// The id and secret are stored before authentication, so uploads can still use them when
		// authentication fails.
		appId = app_id;
		appSecert = app_secret;
		authkey = PreferencesUtils.getString(context, "authkey");
		// The device id serves as the user id. When it is empty, the Android ID is used instead.
		String imei = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if (TextUtils.isEmpty(imei))
			imei = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		String result = null;
		// Without a saved authkey, null is passed to the server.
		if (TextUtils.isEmpty(authkey))
			result = masterCore.serverAuthFor3DSound(context, app_id,
					app_secret, imei, SDK_VERSION, 2, null);
		else
			result = masterCore.serverAuthFor3DSound(context, app_id,
					app_secret, imei, SDK_VERSION, 2, authkey);
		initResult = parseAuthResult(result);
		if (initResult == 0) {
			// On first success, the transform file is copied from the app's assets. An IOException
			// during the copy leaves is3dInit false.
			if (FileUtils.isFileExist(transFilePath)) {
				is3dInit = masterCore.init3DSound(transFilePath);
			} else {
				is3dInit = false;
				try {
					if (FileUtils.writeFile(transFilePath, context.getAssets()
							.open("mytrans.dat")))
						is3dInit = masterCore.init3DSound(transFilePath);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			is3dInit = false;
		}
		return initResult;
	}

	/**
	 * The first call's context builds the instance. Later calls ignore their context argument and
	 * return that same instance.
	 */
	public static Sound3DShift getInstance(Context context) {
		if (sound3dShift == null)
			sound3dShift = new Sound3DShift(context);
		return sound3dShift;
	}

	public Audio3DMaster getAudio3DMaster() {
		return masterCore;
	}

	public SoundPostition getSoundPostition() {
		return soundPostition;
	}

	public void setRadius(float radius, boolean addFunction) {
		if (!is3dInit)
			return;

		// When addFunction is false, all three components are reset to 0 first, so only the new
		// value remains. When it is true, the others are kept.
		if (addFunction == false)
			clearPosition();
		if (soundPostition == null)
			soundPostition = new SoundPostition();
		soundPostition.setRadius(radius);
	}

	public void setTheta(float theta, boolean addFunction) {
		if (!is3dInit)
			return;

		if (addFunction == false)
			clearPosition();
		if (soundPostition == null)
			soundPostition = new SoundPostition();
		soundPostition.setTheta(theta);
	}

	public void setPhi(float phi, boolean addFunction) {
		if (!is3dInit)
			return;

		if (addFunction == false)
			clearPosition();
		if (soundPostition == null)
			soundPostition = new SoundPostition();
		soundPostition.setPhi(phi);
	}

	public void setRadiusTheta(float radius, float theta, boolean addFunction) {
		if (!is3dInit)
			return;

		if (addFunction == false)
			clearPosition();
		if (soundPostition == null)
			soundPostition = new SoundPostition();
		soundPostition.setRadius(radius);
		soundPostition.setTheta(theta);
	}

	public void setRadiusPhi(float radius, float phi, boolean addFunction) {
		if (!is3dInit)
			return;

		if (addFunction == false)
			clearPosition();
		if (soundPostition == null)
			soundPostition = new SoundPostition();
		soundPostition.setRadius(radius);
		soundPostition.setPhi(phi);
	}

	public void setThemaPhi(float theta, float phi, boolean addFunction) {
		if (!is3dInit)
			return;

		if (addFunction == false)
			clearPosition();
		if (soundPostition == null)
			soundPostition = new SoundPostition();
		soundPostition.setTheta(theta);
		soundPostition.setPhi(phi);
	}

	/**
	 * All three components are set here, and addFunction plays no part.
	 */
	public void setPosition(float radius, float theta, float phi) {
		if (!is3dInit)
			return;

		if (soundPostition == null)
			soundPostition = new SoundPostition();
		soundPostition.setRadius(radius);
		soundPostition.setTheta(theta);
		soundPostition.setPhi(phi);
	}

	public void release3DSound() {

	}

	private void clearPosition() {
		if (soundPostition == null)
			soundPostition = new SoundPostition();
		soundPostition.setRadius(0);
		soundPostition.setTheta(0);
		soundPostition.setPhi(0);
	}

	public void set3DSoundShift(boolean orianl) {
		soundOrianl = orianl;
	}

	public boolean is3DSoundShift() {
		return this.soundOrianl;
	}

	public boolean is3dInit() {
		return is3dInit;
	}

	/**
	 * Returns the integer code field, or 60006 when the reply is empty, lacks code, has code null,
	 * or fails to parse. Any authkey in the reply is saved whatever the code: a reply with code
	 * 401 and authkey k returns 401 and stores k.
	 */
	private int parseAuthResult(String json) {
		int result = 60006;
		if (TextUtils.isEmpty(json))
			return result;
		try {
			JSONObject jsonbject = new JSONObject(json);
			if (jsonbject.has("code") && !jsonbject.isNull("code"))
				result = jsonbject.getInt("code");
			if (jsonbject.has("authkey") && !jsonbject.isNull("authkey"))
				PreferencesUtils.putString(context, "authkey",
						jsonbject.getString("authkey"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns null unless the content, the stored secret, a positive appId and the native core are
	 * all present. The stored secret and appId come from initSoundShift.
	 */
	public String uploadDataFor3DSoundService(String content) {
		String result = null;
		if (TextUtils.isEmpty(content))
			return result;
		if (TextUtils.isEmpty(appSecert))
			return result;
		if (appId <= 0)
			return result;
		if (masterCore == null)
			return result;
		String imei = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// The same user id as initSoundShift sends.
		if (TextUtils.isEmpty(imei))
			imei = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		result = masterCore.uploadSDKDataFor3DSound(appId, appSecert, imei,
				content, SDK_VERSION, 2);
		return result;
	}
}
