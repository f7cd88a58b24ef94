/*
 * Hands out two shared xUtils HttpUtils clients, one for HTTPS and one for plain requests, each
 * built lazily under a lock on the class and set to retry twice. The HTTPS client is used only
 * when the caller asks for HTTPS and the app's "RELEASE" meta-data value equals 1; every other
 * call gets the plain client. When the HTTPS client is built, getSSLKeyStore turns a certificate
 * in assets into an in-memory trust store for an Apache SSLSocketFactory.
 */
package com.lanvifen.flyparents.http;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.apache.http.conn.scheme.HostNameResolver;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 网络请求库工具，用来管理https，http使用同一个对象可以减少对象创建带来的系统开销
 *
 */
public class HttpUtilHelp {
    private static volatile HttpUtils sHttpsUtils = null;
    private static  HttpUtils sHttpUtils = null;
    private static final  int RETRY_CONT = 2;

    public static HttpUtils getHttpUtils(Context context) {
        return getHttpUtils(context, false);
    }

    public static HttpUtils getHttpUtils(Context context, boolean isHttps) {
        // Asking for HTTPS while RELEASE is not 1 falls through to the plain client.
        if (isHttps && BaseUtils.getMetaDataValue(context, "RELEASE") == 1) {
            if (sHttpsUtils == null) {
                synchronized (HttpUtilHelp.class) {
                    if (sHttpsUtils == null) {
                        HttpUtils httpsUtils = new HttpUtils();
                        httpsUtils.configRequestRetryCount(RETRY_CONT);
                        try {
                            // A null keystore means the asset was missing or unreadable, and the
                            // client then keeps its default SSL settings.
                            KeyStore keystore = getSSLKeyStore(context, "server_wildcard_lanvifen_com_20160429.cer");
                            if (keystore != null) {
                                // The parameters are the TLS protocol, no client key store or
                                // password, the asset certificate as the only trust anchor, and no
                                // host name resolver.
                                SSLSocketFactory socketFactory = new SSLSocketFactory("TLS", null, null, keystore,
                                        new SecureRandom(), (HostNameResolver) null);
                                httpsUtils.configSSLSocketFactory(socketFactory);
                            }
                        } catch (Exception e) {
                            // Any failure while setting up SSL is only printed, and the client is
                            // still stored and returned.
                            e.printStackTrace();
                        }
                        // The volatile field is assigned only after configuration, so a thread
                        // passing the unlocked null check never gets a half-set-up client.
                        sHttpsUtils = httpsUtils;
                    }
                }
            }
            return sHttpsUtils;
        } else {
            if (sHttpUtils == null) {
                synchronized (HttpUtilHelp.class) {
                    if (sHttpUtils == null) {
                        sHttpUtils = new HttpUtils();
                    }
                    sHttpUtils.configRequestRetryCount(RETRY_CONT);
                }
            }
            return sHttpUtils;
        }
    }

    /**
     * Parses one X.509 certificate from the named asset into an empty keystore of the platform
     * default type under the alias "trust". Returns null on any exception.
     */
    private static KeyStore getSSLKeyStore(Context context, String certfication) {
        KeyStore localTrustStore = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream in = context.getAssets().open(certfication);//根证书的assets路径，不可更改
            Certificate cert = null;
            try {
                cert = cf.generateCertificate(in);
            } finally {
                // The finally block closes the asset stream even when certificate parsing throws.
                in.close();
            }
            String keyStoreType = KeyStore.getDefaultType();
            localTrustStore = KeyStore.getInstance(keyStoreType);
            // Loading with null arguments initializes an empty keystore, which setCertificateEntry
            // needs; on an uninitialized keystore that call throws.
            localTrustStore.load(null, null);
            localTrustStore.setCertificateEntry("trust", cert);
            return localTrustStore;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
