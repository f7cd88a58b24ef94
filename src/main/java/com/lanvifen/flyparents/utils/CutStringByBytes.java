/*
 * Shortens text to a budget in which ASCII characters cost one unit and any multi-byte UTF-8
 * character costs two. substring uses isChineseChar to decide each character's cost.
 */
package com.lanvifen.flyparents.utils;

import java.io.UnsupportedEncodingException;

public class CutStringByBytes {

    /**
     * 判断是否是中文字符。
     *
     * @param c char字符
     */
    public static boolean isChineseChar(char c) {
        try {
            // This is true for any character needing more than one UTF-8 byte, so accented Latin
            // letters count as well.
            return String.valueOf(c).getBytes("UTF-8").length > 1;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 截取字符串
     *
     * @param str     文字内容
     * @param cutByte 中英文总共字节数
     */
    public static String substring(String str, int cutByte) throws UnsupportedEncodingException {
        if (str == null || "".equals(str)) {
            return str;
        }
        str = new String(str.getBytes(), "UTF-8");
        if (cutByte <= 0 || cutByte >= str.getBytes("UTF-8").length) {
            return str;
        }
        StringBuffer buff = new StringBuffer();
        // each wide character shrinks the remaining loop bound
        for (int i = 0; i < cutByte && i < str.length(); i++) {
            char c = str.charAt(i);
            buff.append(c);
            if (isChineseChar(c)) {
                cutByte--;
            }
        }
        return buff.toString();
    }


}
