/*
 * Lazily builds two process-wide xUtils HttpUtils clients, one plain and one HTTPS, each with a
 * retry count of 2. The HTTPS client trusts one X.509 certificate read from the app's assets.
 * Every call with a non-null path stores it in sCrtPath, but the path is read only when the HTTPS
 * client is first built, so a later path never changes an existing client.
 */
package com.lanvifen.http;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.apache.http.conn.scheme.HostNameResolver;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpUtilHelp {

    private static final int RETRY_CONT = 2;
    private static HttpUtils sHttpUtils;
    /**
     * volatile so that the double-checked lock publishes only a fully configured HTTPS client.
     */
    private static volatile HttpUtils sHttpsUtils;
    private static String sCrtPath;

    public static HttpUtils getHttpUtils(Context context, String crtPath) {
        return getHttpUtils(context, true, crtPath);
    }

    public static HttpUtils getHttpUtils(Context context, boolean isHttps, String crtPath) {
        if (crtPath != null) {
            sCrtPath = crtPath;
        }
        if (isHttps) {
            if (sHttpsUtils == null) {
                synchronized (HttpUtilHelp.class) {
                    if (sHttpsUtils == null) {
                        // Configured in a local variable and stored in the field last, so no
                        // thread sees a half-set client.
                        HttpUtils httpsUtils = new HttpUtils();
                        httpsUtils.configRequestRetryCount(RETRY_CONT);
                        try {
                            // 信任 assets 中的证书
                            KeyStore ks = getSSLKeyStore(context, sCrtPath);
                            if (ks != null) {
                                // The arguments are protocol, client keystore, its password and
                                // truststore. No client certificate is sent, and server chains are
                                // checked against ks.
                                httpsUtils.configSSLSocketFactory(
                                        new SSLSocketFactory(SSLSocketFactory.TLS, null, null, ks,
                                                new SecureRandom(), (HostNameResolver) null));
                            }
                        } catch (Exception e) {
                            // On failure the client is still stored, with the default SSL setup,
                            // and it is never rebuilt.
                            e.printStackTrace();
                        }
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

    private static KeyStore getSSLKeyStore(Context context, String crtPath) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = context.getAssets().open(crtPath);
            Certificate ca;
            try {
                ca = cf.generateCertificate(caInput);
            } finally {
                caInput.close();
            }
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null creates an empty keystore; without this step setCertificateEntry
            // throws.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", ca);
            return keyStore;
        } catch (Exception e) {
            // Any failure, including a missing asset or a null path, ends in null.
            e.printStackTrace();
        }
        return null;
    }

}
