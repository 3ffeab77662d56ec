/*
 * Converts between little-endian byte arrays and int, short and char values, and doubles or halves
 * PCM byte buffers by repeating or averaging samples. All methods are static and keep no state;
 * each buffer method allocates a new array and returns null for null or empty input. The copy and
 * average methods of each width are inverses: a buffer doubled by a copy method comes back
 * unchanged through the matching average method.
 */
package cn.selretra.soundshift.utils;

/**
 * byte工具类
 */
public final class ByteUtils {
    /**
     * 将byte[]中指定位置的4个byte转化为char[]
     * 
     * @param data
     *            原始数据
     * @param startIndex
     *            起始下标
     * @return 转化之后的char[]
     */
    public static char[] byteToChar(byte[] data, int startIndex) {
        // Reads indices startIndex to startIndex + 3. Each cast sign-extends, so byte -1 becomes
        // char 0xFFFF, which charToByte turns back into -1.
        int index = startIndex;
        char[] targets = new char[4];
        targets[0] = (char) data[index++];
        targets[1] = (char) data[index++];
        targets[2] = (char) data[index++];
        targets[3] = (char) data[index++];
        return targets;
    }

    /**
     * 将char[]转为byte[]
     * 
     * @param data
     *            要转换的char[]数据
     * @return 转换后的byte[]数据
     */
    public static byte[] charToByte(char[] data) {
        byte[] targets = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            targets[i] = (byte) data[i];
        }
        return targets;
    }
    
    /** 
     * 将byte数组bRefArr转为一个整数,字节数组的低位是整型的低字节位  
     * @param bRefArr   原始数据
     * @param startIndex 起始下标
     * @return 返回转换后的int
     */  
    public static int bytesToInt(byte[] bRefArr, int startIndex) {  
        int iOutcome = 0;  
        int index = startIndex;
        // Each shifted byte is masked because Java bytes are signed and would otherwise
        // sign-extend over the higher bytes; {0x01, 0x02, 0x03, 0x04} yields 0x04030201, and {-1,
        // 0, 0, 0} yields 255, not -1.
        iOutcome |= bRefArr[index++] & 0xff;
        iOutcome |= (bRefArr[index++] << 8) & 0xff00;  
        iOutcome |= (bRefArr[index++] << 16) & 0xff0000;
        iOutcome |= (bRefArr[index++] << 24) & 0xff000000;
        return iOutcome;  
    }
    
    /** 
     * 将int转为低字节在前，高字节在后的byte数组  
     */
    public static byte[] intTobyte(int iSource){
        byte[] b = new byte[4];
        // Lowest byte first, mirroring bytesToInt: 0x04030201 becomes {0x01, 0x02, 0x03, 0x04}.
        b[0] = (byte) (iSource & 0xff);
        b[1] = (byte) ((iSource >> 8) & 0xff);
        b[2] = (byte) ((iSource >> 16) & 0xff);
        b[3] = (byte) ((iSource >> 24) & 0xff);
        return b;
    }
    
    /**
     * 将byte[]中指定位置的2个byte转为short，低字节在前
     * 
     * @param data 原始数据
     * @param startIndex 起始下标
     * @return 转换后的short
     */
    public static short byteToShort(byte[] data, int startIndex) {
        int index = startIndex;
        // Both bytes are masked to 0..255 first; {0x34, 0x12} gives 0x1234, and a high byte of
        // 0x80 or more gives a negative short.
        short s0 = (short) (data[index++] & 0xff);
        short s1 = (short) (data[index++] & 0xff);
        s1 <<= 8;
        s1 &= 0xff00;
        return (short) (s0 | s1);
    }
    
    /**
     * Mirrors byteToShort by returning the low byte, then the high byte, so 0x1234 becomes {0x34,
     * 0x12}.
     */
    public static byte[] shortToByte(short s){
        // 低字节
        byte b1 = (byte) (s >> 0);
        // 右移8位得到高字节
        byte b2 = (byte) (s >> 8);
        return new byte[]{b1, b2};
    }
    
    /**
     * 16bit，复制法
     * 输入数据的长度应为偶数，否则会越界
     * @param dataInYuanPcmData
     * @return 复制后的新数组
     */
    public static byte[] bytesCopyFor16Bit(byte[] dataInYuanPcmData) { // 保证每次读入数据偶数个
        // 原始数据不能为空或null
        if (dataInYuanPcmData == null || dataInYuanPcmData.length == 0)
            return null;

        // The input length must be even: an odd length leaves an even index last, and its second
        // write at 2i + 2 falls past the end.
        byte[] dataOutNewPcmData = new byte[2 * dataInYuanPcmData.length];

        // 逐次赋值
        for (int i = 0; i < dataInYuanPcmData.length; i++) {
            // Even and odd indices are the low and high bytes of a 16-bit sample, so each sample
            // is written twice with its byte order kept: {a, b, c, d} becomes {a, b, a, b, c, d,
            // c, d}.
            if (i % 2 == 0) {
                // 11,33,55,77 -- 11,11,33,33,55,55,77,77
                dataOutNewPcmData[i * 2] = dataInYuanPcmData[i];
                dataOutNewPcmData[(i + 1) * 2] = dataInYuanPcmData[i];
            } else {
                // 11,22,33,44 -- 11,11,22,22,33,33,44,44
                dataOutNewPcmData[2 * i - 1] = dataInYuanPcmData[i];
                dataOutNewPcmData[2 * i + 1] = dataInYuanPcmData[i];
            }
        }
        return dataOutNewPcmData;
    }

    /**
     * 16 bit,求平均法
     * 输出数组长度为输入的一半，
     * 所以保证录音时，每次读入的数据应该是偶数个
     * @param dataInNewPcmData
     * @return 求平均后的新数组
     */
    public static final byte[] bytesAvgFor16Bit(byte[] dataInNewPcmData) { // 保证每次读入数据偶数个
        // 原始数据不能为空或null
        if (dataInNewPcmData == null || dataInNewPcmData.length == 0)
            return null;

        // Output byte i averages input bytes 2i and 2i + 2 when i is even, or 2i - 1 and 2i + 1
        // when i is odd, which undoes the 16-bit copy. The int sum is divided with truncation
        // toward zero, so -3 and -2 give -2. The input length must be a multiple of 4; with a
        // length of 2 or 6, the last even index reads past the end.
        byte[] dataOutYuanPcmData = new byte[dataInNewPcmData.length / 2];

        // 逐次赋值
        for (int i = 0; i < dataOutYuanPcmData.length; ++i) {
            // 取平均值
            if (i % 2 == 0) {
                // (11,11,33,33,55,55,77,77) -- (11,22,33,44)
                dataOutYuanPcmData[i] = (byte) ((dataInNewPcmData[i * 2] + dataInNewPcmData[(i + 1) * 2]) / 2);
            } else {
                // (11,11,22,22,33,33,44,44) -- (11,22,33,44)
                dataOutYuanPcmData[i] = (byte) ((dataInNewPcmData[2 * i - 1] + dataInNewPcmData[2 * i + 1]) / 2);
            }
        }
        return dataOutYuanPcmData;
    }

    /**
     * 8 bit，复制法
     * @param dataInYuanPcmData
     * @return 复制后的新数组
     */
    public static final byte[] bytesCopyFor8Bit(byte[] dataInYuanPcmData) {
        // 原始数据不能为空或null
        if (dataInYuanPcmData == null || dataInYuanPcmData.length == 0) {
            return null;
        }
        // Each byte is written twice in a row: {a, b} becomes {a, a, b, b}.
        byte[] dataOutNewPcmData = new byte[dataInYuanPcmData.length * 2];
        for (int i = 0; i < dataInYuanPcmData.length; ++i) {
             dataOutNewPcmData[i * 2] = dataInYuanPcmData[i];
             dataOutNewPcmData[i * 2 + 1] = dataInYuanPcmData[i];
        }
        return dataOutNewPcmData;
    }

    /**
     * 8 bit，求平均法
     * @param dataInNewPcmData
     * @return 求平均后的新数组
     */
    public static final byte[] byteAvgFor8Bit(byte[] dataInNewPcmData) {
        // 原始数据不能为空或null
        if (dataInNewPcmData == null || dataInNewPcmData.length == 0) {
            return null;
        }
        // Output byte i is the truncated mean of input bytes 2i and 2i + 1, so {a, a, b, b}
        // returns {a, b}; an odd last byte is ignored.
        byte[] dataOutYuanPcmData = new byte[dataInNewPcmData.length / 2];

        for (int i = 0; i < dataOutYuanPcmData.length; ++i) {
             dataOutYuanPcmData[i] = (byte) ((dataInNewPcmData[i * 2] + dataInNewPcmData[i * 2 + 1]) / 2);
        } 
        return dataOutYuanPcmData;
    }
}
