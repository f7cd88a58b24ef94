/*
 * EkwWebViewBase extends this, so every web container must accept setLanInfo.
 */
package com.lanvifen.ekwplugins.jsbridge;

import java.util.Map;

/**
 * 局域网模式：资源地址改走局域网 ip
 */
public interface LanProcessor {

    void setLanInfo(String lanIp, Map<String, String> resParams);
}
