package com.lanvifen.flyparents.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

/**
 * 上传结果的 xml 解析
 */
public class XmlParseUtil {

    /**
     * The address of the uploaded file: the text of the Location element of the storage
     * service's PostResponse; null when there is none.
     */
    public static String parseAvatar(String xml) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "Location".equals(parser.getName())) {
                return parser.nextText();
            }
        }
        return null;
    }
}
