/*
 * The class declares the entry points of the Audio3DSDK native library, which is loaded when the
 * class initialises. It also provides console helpers that dump byte and short arrays in hex.
 * Callers run init3DSound with a transform file before processing audio; the auth and upload calls
 * return the server reply as a string.
 */
package com.selretra.jni;

import android.content.Context;

/**
 * 3D音效主类
 * 
 * 
 */
public class Audio3DMaster {

	public native boolean init3DSound(String transFilePath);

	public native int processFile(String src, String dst, String key,
			float theta, float phi, float rho);

	public native byte[] processByteArray(byte[] src, float theta, float phi,
			float rho);

	public native String uploadSDKDataFor3DSound(int id, String auth,
			String uid, String data, String version, int isValid);

	public native String serverAuthFor3DSound(Context context, int id, String auth,
			String uid, String version, int isValid, String key);

	static {
		// If this load fails, class initialisation fails, so no native method here can be reached.
		System.loadLibrary("Audio3DSDK");
	}

	public void log(String debug) {
		System.out.println(debug);
	}

	public void logbyte(byte[] raw) {
		final int MAXLEN = 512;
		// At most 512 bytes are printed, 16 per line, but the reported length is the full array
		// length.
		for (int i = 0; i < raw.length && i < MAXLEN; i++) {
			System.out.print(String.format("%02x ", raw[i]));
			if ((i + 1) % 16 == 0)
				System.out.println();
		}
		System.out.println("logbyte len=" + raw.length);
	}

	public void logshort(short[] in) {
		int MAXLEN = 512;
		for (int i = 0; i < in.length && i < MAXLEN; i++) {
			// Formatter prints a negative short as its unsigned 16-bit value, so -1 shows as ffff.
			// Output wraps every 8 values.
			System.out.print(String.format("%04x ", in[i]));
			if ((i + 1) % 8 == 0)
				System.out.println();
		}
		System.out.println("logshort len=" + in.length);
	}
}
