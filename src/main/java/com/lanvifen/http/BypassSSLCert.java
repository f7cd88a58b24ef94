/*
 * Saves the process-wide HttpsURLConnection socket factory and hostname verifier when constructed,
 * and later switches between them and a localhost-oriented replacement. With bypass on, TLS
 * connections use a socket factory whose trust manager checks nothing. The hostname verifier then
 * accepts "localhost" as-is and checks every other host against the platform trust store and the
 * saved verifier. Both settings are static, so they affect HttpsURLConnections opened afterwards
 * in the whole process until reset.
 */
package com.lanvifen.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class BypassSSLCert {
    private SSLSocketFactory mDefaultSSLSocketFactory;
    private HostnameVerifier mDefaultHostnameVerifier;

    public BypassSSLCert() {
        mDefaultSSLSocketFactory = HttpsURLConnection
                .getDefaultSSLSocketFactory();
        mDefaultHostnameVerifier = HttpsURLConnection
                .getDefaultHostnameVerifier();
    }

    static private X509TrustManager getDummyTrustManager() {
        return new X509TrustManager() {
            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
            @Override
            public void checkServerTrusted(X509Certificate[] certs,
                                           String authType) {
            }

            @Override
            public void checkClientTrusted(X509Certificate[] certs,
                                           String authType) {
            }
        };
    }

    /**
     * A null KeyStore makes the factory use the platform's default trust store; the first X509
     * manager it offers is returned.
     */
    static private X509TrustManager getDefaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new KeyStoreException("No X509TrustManager available");
    }

    /**
     * Repeats the chain check that the replacement socket factory skips. Any exception, including
     * a peer that sent no certificates, a non-X509 certificate or a rejected chain, returns false.
     */
    static private boolean isChainTrusted(X509TrustManager trustManager, SSLSession session) {
        try {
            Certificate[] certs = session.getPeerCertificates();
            X509Certificate[] chain = new X509Certificate[certs.length];
            for (int i = 0; i < certs.length; i++) {
                chain[i] = (X509Certificate) certs[i];
            }
            trustManager.checkServerTrusted(chain, "GENERIC");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void bypassLocalhostSSL(final boolean bypass) throws Exception {
        SSLSocketFactory factory;
        HostnameVerifier verifier;

        if (bypass) {
            // 创建自动信任所有证书的证书对象
            TrustManager[] dummys = { getDummyTrustManager() };
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, dummys, new SecureRandom());
            factory = context.getSocketFactory();
            final X509TrustManager defTrustManager = getDefaultTrustManager();

            verifier = new HostnameVerifier() {
                @Override
                public boolean verify(String host, SSLSession session) {
                    HostnameVerifier defVerifier = mDefaultHostnameVerifier;

                    // The localhost match is exact and case-sensitive; other hosts need both a
                    // trusted chain and a pass from the verifier saved by the constructor.
                    return host.equals("localhost")
                            || (isChainTrusted(defTrustManager, session) && defVerifier.verify(host, session));
                }
            };
        } else {
            // false reinstalls the defaults captured in the constructor rather than any set later.
            factory = mDefaultSSLSocketFactory;
            verifier = mDefaultHostnameVerifier;
        }
        // 设置默认SSL套接字工厂
        HttpsURLConnection.setDefaultSSLSocketFactory(factory);
        // 设置默认主机名验证器
        HttpsURLConnection.setDefaultHostnameVerifier(verifier);
    }

    /**
     * Null checks keep a missing saved value from being installed.
     */
    public void resetDefaultSSL() {
        if(mDefaultSSLSocketFactory != null) {
            HttpsURLConnection
                    .setDefaultSSLSocketFactory(mDefaultSSLSocketFactory);
        }

        if(mDefaultHostnameVerifier != null) {
            HttpsURLConnection
                    .setDefaultHostnameVerifier(mDefaultHostnameVerifier);
        }
    }
}
