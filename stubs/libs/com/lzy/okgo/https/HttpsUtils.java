// Stand-in for OkGo 3.0.4 (not served by any registry): builds the SSL socket factory and trust manager that trust the given
// certificates (or the system's when none are given).
package com.lzy.okgo.https;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory(InputStream... certificates) {
        try {
            KeyStore keyStore = null;
            if (certificates != null) {
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                int index = 0;
                for (InputStream in : certificates) {
                    if (in == null) continue;
                    if (keyStore == null) {
                        keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                        keyStore.load(null);
                    }
                    try {
                        Certificate certificate = factory.generateCertificate(in);
                        keyStore.setCertificateEntry(Integer.toString(index++), certificate);
                    } finally {
                        in.close();
                    }
                }
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // With no certificate streams, a null key store falls back to the platform's default
            // trust store. OkGo instead uses a trust manager that accepts any server certificate.
            tmf.init(keyStore);
            X509TrustManager trustManager = null;
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) trustManager = (X509TrustManager) tm;
            }
            if (trustManager == null) throw new IllegalStateException("no X509TrustManager");
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            SSLParams params = new SSLParams();
            params.sSLSocketFactory = sslContext.getSocketFactory();
            params.trustManager = trustManager;
            return params;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
