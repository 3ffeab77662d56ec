package com.selretra.soundsdk;

import java.io.Serializable;

/**Wav一级信息
 */

public class WavHeaderDesc implements Serializable{

    private static final long serialVersionUID = 193537308964300000L;

    public char[] riffFlag;
    public int fileSize;
    public char[] waveFlag;
    public char[] fmtFlag;
    public int fmtSize;
    public short fmtTag;
    public short channelNum;
    public int sample;
    public int bytePerSec;
    public short blockAlign;
    public short bitPerSample;
    public short fmgAddtion;
    /**fact 可选部分*/
    public char[] factAdditionFlag;
    public int factSize;
    public byte[] factData;
    public char[] dataFlag;
    public int dataSize;

    public long dataSourceIndex;

    /**
     * Counts a 12-byte RIFF header, an fmt chunk of 8 + fmtSize bytes, an optional fact chunk (all
     * chunks skipped before data) and the 8-byte data header. With fmtSize 16 and no fact chunk the
     * result is 44. The result is also stored in dataSourceIndex.
     */
    public long getWavDataStart () {
        int dataStart = 12 + (8 + fmtSize) + (factAdditionFlag == null || factAdditionFlag.length == 0 ? 0 : (8 + factSize)) + 8;
        dataSourceIndex = dataStart;
        return dataSourceIndex;
    }
}
