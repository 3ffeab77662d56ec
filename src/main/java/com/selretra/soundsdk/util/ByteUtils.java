/*
 * Reads little-endian values from raw sound data and doubles sample data by repeating each sample,
 * so the copied arrays are twice the input length.
 */
package com.selretra.soundsdk.util;

/*
 *
 * 将输入的byte[] 转换为 Char, SHORT, INT 等类型
 * 参数说明: b      : byte[] 音波数据
 *          offset : 指定需要转换的音波数据位置
 * */
public final class ByteUtils {

    public static char[] byteToChar(byte[] b, int offset) {
        char[] ch = new char[4];
        ch[0] = (char) b[offset++];
        ch[1] = (char) b[offset++];
        ch[2] = (char) b[offset++];
        ch[3] = (char) b[offset++];
        return ch;
    }

    public static int bytesToInt(byte[] b, int offset) {
        // The low byte comes first, so bytes 01 02 00 00 give 0x0201 = 513; the masks drop sign
        // bits carried by each shifted byte.
        int i = b[offset++] & 0xFF;
        i |= (b[offset++] << 8) & 0xFF00;
        i |= (b[offset++] << 16) & 0xFF0000;
        i |= (b[offset++] << 24) & 0xFF000000;
        return i;
    }

    public static short byteToShort(byte[] b, int offset) {
        // The low byte comes first; masking keeps a negative low byte from setting the high bits.
        int l = b[offset++] & 0x00FF;
        int i = (b[offset++] << 8) & 0xFF00;
        return (short) (l | i);
    }

    /*
     *
	 * 16位采样调制用
	 *
	 * */
    public static byte[] bytesCopyFor16Bit(byte[] b) {
        if (b != null && b.length > 0) {
            byte[] bb = new byte[2 * b.length];
            for (int i = 0; i < b.length; i++) {
                // Bytes pair up as one sample: {a0,a1,a2,a3} becomes {a0,a1,a0,a1,a2,a3,a2,a3}.
                if (i % 2 == 0) {
                    bb[i * 2] = b[i];
                    bb[(i + 1) * 2] = b[i];
                } else {
                    bb[i * 2 - 1] = b[i];
                    bb[i * 2 + 1] = b[i];
                }
            }
            return bb;
        } else
            return null;
    }

    /*
	 *
	 * 8位采样调制用
	 */
    public static final byte[] bytesCopyFor8Bit(byte[] b) {
        if (b != null && b.length > 0) {
            byte[] bb = new byte[2 * b.length];
            for (int i = 0; i < b.length; i++) {
                // {x,y} becomes {x,x,y,y}; null or empty input yields null.
                bb[i * 2] = b[i];
                bb[i * 2 + 1] = b[i];
            }
            return bb;
        } else
            return null;
    }
}
