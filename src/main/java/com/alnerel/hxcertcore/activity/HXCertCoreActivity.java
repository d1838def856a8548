/*
 * Hosts the certificate web pages in an HXBridgeWebView and answers liveness requests that come
 * from those pages. onCreate styles the status bar and prepares the WebView and a thread pool. It
 * then reads a ConfigeInfo from the launching Intent, chooses which configured URL to load and
 * registers the JS bridges. The startLiveAuth handler stores the JS callback and liveUrl in
 * fields, asks for the camera permission when it is missing, and then startLive2 runs
 * hispLiveManager.startLive. startLive2 turns the outcome into a JSON reply with rslt and errorMsg
 * on that stored callback. onDestroy releases the WebView and shuts down the pool.
 */
package com.alnerel.hxcertcore.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dravelin.ivs.easy.api.hispLiveManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alnerel.hxcertcore.R;
import com.alnerel.hxcertcore.bean.ConfigeInfo;
import com.alnerel.hxcertcore.config.ConstantConfig;
import com.alnerel.hxcertcore.hxJSBridge.HXBridgeHandler;
import com.alnerel.hxcertcore.hxJSBridge.HXBridgeWebView;
import com.alnerel.hxcertcore.hxJSBridge.HXCallBackFunction;
import com.alnerel.hxcertcore.utils.DeviceUtils;
import com.alnerel.hxcertcore.utils.LogUtil;
import com.alnerel.hxcertcore.utils.StatusBarUtil;
import com.alnerel.hxcertcore.webview.HXSafeBridge;
import com.alnerel.hxcertcore.webview.HXWebChromeClient;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>description：首页容器</p>
 */
public class HXCertCoreActivity extends AppCompatActivity {

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag records whether dark status-bar text was set, which happens on API 23 (M) and
        // above. Only when it stays false, below API 23, is the fixed color 0x55000000 applied
        // instead.
        boolean isStatusBarDarkMode = false;
        //设置状态栏透明
        StatusBarUtil.setTransparentStatusBar(this);
        //安卓6.0之后更改状态栏颜色和字体颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置状态栏字体黑色
            isStatusBarDarkMode = true;
            StatusBarUtil.setStatusBarDarkMode(this, 3, isStatusBarDarkMode);
        }
        if (!isStatusBarDarkMode) {
            getWindow().setStatusBarColor(0x55000000);
        }
        setContentView(R.layout.activity_hxcert_core);

        // initWebView must run first because it assigns the webView field that loadUrl, jsInit and
        // registerHandler use below. The executor must also exist before jsInit receives it.
        initWebView();
        //初始化一个线程池执行器
        executor = new ThreadPoolExecutor(5, 10, 1,
                TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(5));
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras or a ConfigeInfo, no URL is loaded and no bridge is registered, so the
        // WebView stays empty.
        if (bundle != null) {
            ConfigeInfo configeInfo = (ConfigeInfo) bundle.getSerializable("ConfigeInfo");
            if (configeInfo != null) {
                //判断当前启动功能
                String optionType = configeInfo.getOptionType();
                // optionType must be non-null because switching on a null String throws
                // NullPointerException. Any other unmatched value loads nothing but still
                // registers the bridges below.
                switch (optionType) {
                    case "certManage": //证书管理页面
                        webView.loadUrl(ConstantConfig.certManageUrl);
                        break;
                    case "processDataWithCert": //证书获取
                        // getBusinessType never returns null, so these equals calls cannot throw.
                        // A value of "1" or "2" loads directUseCertUrl, and anything else loads
                        // useCertUrl; for example "3" or "" goes to useCertUrl.
                        if(!configeInfo.getBusinessType().equals("1") && !configeInfo.getBusinessType().equals("2")){
                            webView.loadUrl(ConstantConfig.useCertUrl);
                        }else{
                            webView.loadUrl(ConstantConfig.directUseCertUrl);
                        }
                        break;
                    default:
                        break;
                }
                //注册获取数据js桥
                HXSafeBridge.jsInit(this, webView, configeInfo, executor);

                //获取活体识别
                webView.registerHandler("startLiveAuth", new HXBridgeHandler() {
                    @Override
                    public void handler(String data, HXCallBackFunction function) {
                        LogUtil.log(Log.DEBUG, "startLiveAuth:" + data);
                        // The callback and liveUrl are kept in fields because the camera
                        // permission answer arrives later in onRequestPermissionsResult. That
                        // method calls startLive2 without arguments, so it can only read these
                        // stored values.
                        callBackFunction = function;
                        try {
                            // Data that is not valid JSON makes parsing throw, and the catch
                            // answers JS with the failure reply. A missing liveUrl key yields null
                            // rather than an exception.
                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
                            liveUrl = jsonObject.getString("liveUrl");

                            boolean sdCardPermission = DeviceUtils.hasPermission(HXCertCoreActivity.this, Manifest.permission.CAMERA);
                            if (!sdCardPermission) {
                                // Request code 777 is matched in onRequestPermissionsResult so the
                                // liveness flow resumes once the user answers.
                                ActivityCompat.requestPermissions(HXCertCoreActivity.this, new String[]{Manifest.permission.CAMERA}, 777);
                            } else {
                                startLive2();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            answerLiveAuthFailed();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 777) {
            // An empty grantResults array, which the platform can pass when the request is
            // interrupted, is treated the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLive2();
            } else {
                Toast.makeText(HXCertCoreActivity.this, "开启相机权限后使用人脸", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 控件初始化
     */
    public final void initWebView() {
        // These settings are applied before onCreate loads any URL, so the first page already runs
        // with JavaScript and DOM storage enabled.
        webView = findViewById(R.id.webView);
        webView.setVisibility(View.VISIBLE);
        findViewById(R.id.face_return).setOnClickListener(this::onBackClick);
        //设置支持js
        webView.getSettings().setJavaScriptEnabled(true);
        //开启DOM存储
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new HXWebChromeClient());
    }

    /**
     * description 获取活体识别
     */
    public final void startLive2() {
        try {
            // The result listener builds a reply of the form {"rslt":"success" or
            // "fail","errorMsg":...} and sends it through callBackFunction. That callback is read
            // when the result arrives, so this must run only after the startLiveAuth handler has
            // stored one. An exception while starting gets the same failure reply as a broken
            // session.
            hispLiveManager.getInstance().startLive(this, liveUrl, (isOk, message) -> {
                String errorStr = "";
                LogUtil.log(Log.DEBUG, "isOk:" + isOk);
                LogUtil.log(Log.DEBUG, "message:" + message);
                if (isOk) {
                    //认证结果成功
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("rslt", "success");
                    jsonObject.put("errorMsg", "获取成功");
                    callBackFunction.onCallBack(jsonObject.toJSONString());
                } else {  //认证结果失败
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("rslt", "fail");
                    // "Break" and "Quit" map to one fixed failure text. Any other message is
                    // passed to JS unchanged; for example, message "Timeout" yields
                    // {"rslt":"fail","errorMsg":"Timeout"}.
                    if (message.equals("Break") || message.equals("Quit")) { //活体断开连接
                        errorStr = "获取活体授权失败";
                        jsonObject.put("errorMsg", errorStr);
                        callBackFunction.onCallBack(jsonObject.toJSONString()); //认证失败回调JS
                    } else { //活体其他原因
                        jsonObject.put("errorMsg", message);
                        callBackFunction.onCallBack(jsonObject.toJSONString()); //认证失败回调JS
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            answerLiveAuthFailed();
        }
    }

    /** Answers the stored JS callback that the liveness could not be started. */
    private void answerLiveAuthFailed() {
        // Uses the same error text as the Break and Quit case, so JS sees one failure shape. Every
        // path that reaches here runs after the handler has set callBackFunction, so the callback
        // is present.
        JSONObject failJson = new JSONObject();
        failJson.put("rslt", "fail");
        failJson.put("errorMsg", "获取活体授权失败");
        callBackFunction.onCallBack(failJson.toJSONString());
    }

    /**
     * 点击返回
     *
     * @param view
     */
    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //回收资源
        if (webView != null) {
            // History and cache are cleared before destroy, because a destroyed WebView must not
            // be called again; clearCache(true) also removes the on-disk cache. The field is then
            // set to null.
            webView.clearHistory();
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
        // shutdown refuses new tasks but lets tasks that are already queued or running finish; it
        // does not interrupt them.
        if (!executor.isShutdown()) {
            executor.shutdown();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String url = webView.getUrl();
        }
        // Every key, including back, goes to the default Activity handling, so back closes the
        // activity rather than stepping back through the WebView history.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Assigned in initWebView and set to null in onDestroy.
     */
    public HXBridgeWebView webView;

    /**
     * Pool with 5 core threads, 10 maximum threads and a 5-slot queue, handed to
     * HXSafeBridge.jsInit. Tasks 1 to 5 start core threads, 6 to 10 wait in the queue, and 11 to
     * 15 start extra threads. A 16th concurrent task is rejected with RejectedExecutionException
     * under the default policy. Extra threads end after 1 ms idle.
     */
    public ThreadPoolExecutor executor;

    /**
     * Empty until the startLiveAuth handler reads it from the JS data, and null if that data has
     * no liveUrl key.
     */
    public String liveUrl = "";

    /**
     * Holds the most recent startLiveAuth callback. A second request before the first result
     * replaces it, so the liveness reply goes to whichever caller registered last.
     */
    public HXCallBackFunction callBackFunction;

}
