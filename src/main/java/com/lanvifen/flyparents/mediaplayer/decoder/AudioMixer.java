/*
 * Mixes two buffers of 16-bit PCM sample by sample into a new buffer as long as the longer input,
 * clamping each sum to the short range.
 */
package com.lanvifen.flyparents.mediaplayer.decoder;

public class AudioMixer {
    public static byte[] mix(byte[] data1, byte[] data2, boolean isBigEndian) {
        // If only one buffer is given, that same array is returned unmixed; two nulls give null.
        if (data1 == null || data2 == null) {
            if (data1 != null) {
                return data1;
            }
            if (data2 != null) {
                return data2;
            }
            return null;
        }
        int length1 = data1 == null ? 0 : data1.length;
        int length2 = data2 == null ? 0 : data2.length;
        int maxLength = length1 > length2 ? length1 : length2;
        // Two empty buffers give null.
        if (maxLength <= 0) {
            return null;
        }
        byte[] bytes = new byte[maxLength];
        int index = 0;
        while (index < maxLength) {
            // Bytes past the end of the shorter buffer read as 0, so its tail mixes in as silence.
            int sum = clampAdd(toSample(sampleAt(data1, index), sampleAt(data1, index + 1), isBigEndian),
                    toSample(sampleAt(data2, index), sampleAt(data2, index + 1), isBigEndian));
            byte[] shortBytes = toBytes((short) sum, isBigEndian);
            bytes[index] = shortBytes[0];
            int index2 = index + 1;
            bytes[index2] = shortBytes[1];
            index = index2 + 1;
        }
        return bytes;
    }

    private static byte sampleAt(byte[] buffer, int index) {
        if (buffer == null || index >= buffer.length) {
            return 0;
        }
        return buffer[index];
    }

    private static short toSample(byte firstByte, byte secondByte, boolean bigEndian) {
        if (bigEndian) {
            // Byte order follows the flag; in little endian, bytes 0x34 then 0x12 give 0x1234.
            return (short) (((((firstByte << 8) & 0xFF00)) | secondByte & 0xFF) & 0xFFFF);
        }
        return (short) ((firstByte & 0xFF | ((secondByte << 8) & 0xFF00)) & 0xFFFF);
    }

    private static short clampAdd(short sample1, short sample2) {
        int sum = sample1 + sample2;
        // Clamps instead of wrapping: 30000 + 10000 = 40000 becomes 32767.
        if (sum > Short.MAX_VALUE) {
            sum = Short.MAX_VALUE;
        } else if (sum < Short.MIN_VALUE) {
            sum = Short.MIN_VALUE;
        }
        return (short) sum;
    }

    private static byte[] toBytes(short data, boolean isBigEndian) {
        byte[] bytes = new byte[2];
        if (isBigEndian) {
            bytes[1] = (byte) (data & 0xFF);
            bytes[0] = (byte) ((data >> 8) & 0xFF);
        } else {
            bytes[0] = (byte) (data & 0xFF);
            bytes[1] = (byte) ((data >> 8) & 0xFF);
        }
        return bytes;
    }
}
