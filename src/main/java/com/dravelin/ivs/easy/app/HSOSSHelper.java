/*
 * Uploads a batch of items to object storage with HTTP PUT requests on one shared OkHttp client,
 * and reports one combined outcome. The client must be built by the boolean constructor before
 * putOssData is called. putOssData starts one asynchronous putOss call per item, and each putOss
 * answers through an OssPutCallback on OkHttp's callback threads. An atomic counter and an atomic
 * flag fold those answers into at most one call to the caller's callback. That call comes on the
 * last success or on the first failure, and the first failure also cancels every other call on the
 * client.
 */
package com.dravelin.ivs.easy.app;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HSOSSHelper {

    private OkHttpClient okHttpClient = null;

    public HSOSSHelper() {
    }

    /**
     * isHttps为true时使用系统默认的证书校验
     */
    public HSOSSHelper(boolean isHttps) {
        // With isHttps true the client uses the platform's default trust store through an explicit
        // TLS context. With false it keeps OkHttp's own TLS defaults, and only the timeouts are
        // set.
        initHttpClient(isHttps);
    }

    /**
     * 初始化okhttp业务类
     */
    private void initHttpClient(boolean isHttps) {
        if (isHttps) {
            X509TrustManager trustManager = null;
            SSLContext sslContext = null;
            try {
                // A null KeyStore makes the factory load the platform's default trusted
                // certificates. The first X509 manager found is given both to the TLS context and
                // to the builder, which expects the same manager that backs the socket factory.
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) tm;
                        break;
                    }
                }
                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            } catch (Exception e) {
                e.printStackTrace();
            }
            SSLSocketFactory sslf = sslContext.getSocketFactory();
            // Both branches set all three timeouts to 30 minutes. A stalled upload therefore ends
            // only after that long, or through cancelRequest.
            okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(30, TimeUnit.MINUTES)
                    .writeTimeout(30, TimeUnit.MINUTES)
                    .connectTimeout(30, TimeUnit.MINUTES)
                    .sslSocketFactory(sslf, trustManager)
                    .build();
        } else {
            okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(30, TimeUnit.MINUTES)
                    .writeTimeout(30, TimeUnit.MINUTES)
                    .connectTimeout(30, TimeUnit.MINUTES)
                    .build();
        }

    }


    /**
     * Builds one PUT request according to the item type. "liveVideo" streams the file at path with
     * no content type. "livePhoto" sends the Base64-decoded image64 bytes as image/jpeg. Any other
     * type streams the file at path as image/jpeg. Every request carries the
     * x-oss-forbid-overwrite header set to true.
     */
    private void putOss(OSSLiveBean ossLiveBean, OssPutCallback ossPutCallback) {
        Request request;
        if (ossLiveBean.type.equals("liveVideo")) {
            File file = new File(ossLiveBean.path);
            request = new Request.Builder()
                    .url(ossLiveBean.url)
                    .put(RequestBody.create(null, file))
                    .addHeader("x-oss-forbid-overwrite", "true")
                    .build();
        } else if (ossLiveBean.type.equals("livePhoto")) {
            byte[] bFile = Base64.decode(ossLiveBean.image64, Base64.NO_WRAP);
            request = new Request.Builder()
                    .url(ossLiveBean.url)
                    .put(RequestBody.create(null, bFile))
                    .addHeader("x-oss-forbid-overwrite", "true")
                    .addHeader("Content-Type", "image/jpeg")
                    .build();
        } else {
            File file = new File(ossLiveBean.path);
            request = new Request.Builder()
                    .url(ossLiveBean.url)
                    .put(RequestBody.create(null, file))
                    .addHeader("x-oss-forbid-overwrite", "true")
                    .addHeader("Content-Type", "image/jpeg")
                    .build();
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ossPutCallback.onResult(false, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only status 200 counts as success, so any other 2xx code is reported as a
                // failure. The message is the x-oss-request-id header, which may be null. On
                // failure that header is joined with the response's string form. Closing the
                // response afterwards releases its connection.
                if (response.code() == 200) {
                    //上传成功
                    ossPutCallback.onResult(true, response.header("x-oss-request-id"));
                } else {
                    ossPutCallback.onResult(false, response.header("x-oss-request-id") + response.toString());
                }
                response.close();
            }
        });

    }

    /**
     * Cancels every queued and running call on this client, not only the calls of the current
     * batch. Each cancelled call then ends in its onFailure.
     */
    public void cancelRequest() {
        try {
            okHttpClient.dispatcher().cancelAll();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始进行OSS上传
     * @param ossLiveBeans
     * @param ossPutCallback
     */
    public void putOssData(ArrayList<OSSLiveBean> ossLiveBeans, OssPutCallback ossPutCallback) {
        // An empty list has nothing to upload: it reports success at once and sends no request.
        if (ossLiveBeans.size() == 0) {
            ossPutCallback.onResult(true, "");
        } else {
            // These two values are shared by every callback of this batch, and those callbacks can
            // run at once on different OkHttp threads.
            AtomicBoolean hasFailed = new AtomicBoolean(false);
            AtomicInteger successCount = new AtomicInteger(0);
            for (int i = 0; i < ossLiveBeans.size(); i++) {
                OSSLiveBean itemBean = ossLiveBeans.get(i);
                putOss(itemBean, (success, result) -> {
                    if (success) {
                        // The batch succeeds only when the count reaches the list size. For
                        // example, with three items the third success to arrive reports true with
                        // its own request id, and the first two report nothing.
                        int count = successCount.incrementAndGet();
                        if (count == ossLiveBeans.size()) {
                            ossPutCallback.onResult(true, result);
                            return;
                        }
                    } else {
                        // compareAndSet lets only the first failure through. The further failures
                        // that cancelAll causes find the flag already set and are dropped. After a
                        // failure the count can never reach the list size, so no success follows
                        // it.
                        if (hasFailed.compareAndSet(false, true)) {
                            // 确保只回调一次
                            ossPutCallback.onResult(false, result);
                            //同时也取消了剩下的oss上传
                            cancelRequest();
                        }
                    }
                });
            }

        }
    }

    /**
     * Receives each single-item result inside putOss and the batch result from putOssData. The
     * message is a request id, an error text, or empty for an empty batch.
     */
    public interface OssPutCallback {
        /**
         * oss的上传的结束，包含成功与失败
         * @param isSuccess :成功状态
         * @param message :状态描述
         */
        void onResult(boolean isSuccess, String message);
    }

    public static class myX509TrustManager implements X509TrustManager {

        private myX509TrustManager() {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {

        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

    }

}
