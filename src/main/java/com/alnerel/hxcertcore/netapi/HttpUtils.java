/*
 * TLS helpers and a main-thread result handler. The single trust manager in trustManagers and the
 * hostname verifier both pass each check on to the platform defaults, which defaultTrustManager
 * fetches again on every call. The handler field runs on the main Looper; it reads a String from
 * each Message, logs it and passes it to HttpResponseBase.parse.
 */
package com.alnerel.hxcertcore.netapi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alnerel.hxcertcore.utils.LogUtil;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpUtils {
    public static final TrustManager[] trustManagers = {
            new X509TrustManager() {
                @Override
                public void checkClientTrusted(
                        X509Certificate[] x509Certificates,
                        String s) throws CertificateException {
                    defaultTrustManager().checkClientTrusted(x509Certificates, s);
                }

                @Override
                public void checkServerTrusted(
                        X509Certificate[] x509Certificates,
                        String s) throws CertificateException {
                    defaultTrustManager().checkServerTrusted(x509Certificates, s);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    // An empty list of accepted issuers is returned rather than the default
                    // manager's list.
                    return new X509Certificate[0];
                }
            }};
    public static final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    };

    // 系统默认的证书校验
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            // A new factory initialised with a null KeyStore yields the system's default trust
            // anchors, and the first X509TrustManager found is used.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Wrapping the error keeps the checks' declared CertificateException contract, so any
            // failure to look up the default manager rejects the certificate chain.
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    public interface HttpData<T> {
    }

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every exception inside this block is caught and printed, including a wrong obj type
            // or a parse failure, so none reaches the Looper.
            try {
                String result = (String) msg.obj;
                LogUtil.log(Log.INFO, "result :" + result);
                HttpResponseBase.parse(result);
                throw new NullPointerException();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
