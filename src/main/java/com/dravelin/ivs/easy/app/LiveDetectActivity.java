/*
 * Runs one face-liveness session on a single screen, in one of two modes chosen by a static flag
 * that the last listener setter sets before launch. onCreate reads the settings from the intent: a
 * serialized OfflineLiveConfig offline, or a JSON request body online. It then builds the detector
 * and its preview, and onResume starts detection once camera permission is found. The detector
 * drives the screen through update, beginAction, endAction and readyLight, and every end path
 * first checks and sets isFinishStart so teardown and reporting happen only once. Online, the
 * photo, action images and video go up through ossHelper, then the JSON verdict is posted to
 * pushURL and logs follow; offline, an OfflineLiveResult goes straight to the static callback.
 */
package com.dravelin.ivs.easy.app;

import android.Manifest;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import preview.CameraPreviewView;

import progresshud.ProgressHUD;

import com.dravelin.ivs.easy.api.OfflineLiveConfig;
import com.dravelin.ivs.easy.api.OfflineLiveResult;
import com.dravelin.ivs.easy.api.OfflineResultCallback;
import com.dravelin.ivs.easy.api.ResultCallback;
import com.dravelin.ivs.easy.view.FaceLayerView;
import com.dravelin.ivs.easy.view.HookAnimationView;
import com.dravelin.ivs.easy.view.RoundProgressBarView;
import com.dravelin.live.vl.sdk.THIDLiveDetectLibrary;
import com.example.config.APPConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sign.ActionResult;
import sign.ActionType;
import sign.DetectConfig;
import sign.DetectState;
import sign.FaceType;
import sign.LightColor;
import sign.LiveSdkException;

import unnamed.ActivityCallback;
import unnamed.CameraSource;
import unnamed.ConnectionConfig;
import unnamed.DetectListener;
import unnamed.DisplayUtils;
import unnamed.FileUtils;
import unnamed.FrameResult;
import unnamed.LiveDetector;
import unnamed.LiveDetector2;
import unnamed.LiveEventHandler;
import unnamed.NotchScreenManager;
import unnamed.SessionConfig;
import unnamed.SoundPlayer;
import unnamed.SurfaceCallback;
import unnamed.Validator;

/**
 * Takes the detector's frame, light and action callbacks and the recorder's start and finish
 * events: liveCamera.start gets this as its listener, and mediaRecorder.eventHandler is set to
 * this in initFaceLiveSdk.
 */
public class LiveDetectActivity extends Activity implements LiveEventHandler, DetectListener
{
    /*************************************************
     * sdk静默活体视频流采集sdk拍照检测页
     */

    private static final String TAG = LiveDetectActivity.class.getSimpleName();
    /// 活体检测sdk
    private LiveDetector2 liveCamera;

    /**
     * Set from the permission result in startLiveCamera; createPushInfo reads it for error code 3
     * to choose between the UserReject and PoorBrowser results.
     */
    private boolean isUserRejectPermission;
    /**
     * Re-fetched and resized by setCameraSurface and updatePreviewSize; the hollow face square,
     * ring and prompt positions are all derived from its layout params.
     */
    private RelativeLayout facePreviewContainer;//预览层容器控件
    private FaceLayerView layerView;//背景控件
    private ImageView faceMaskRing;//人脸框外面的环控件
    private RelativeLayout faceRingContainer;//人脸框外面的环容器控件
    private RoundProgressBarView mRoundProgressBar;//环形进度条控件
    private HookAnimationView successView;//成功标志动画控件
    private RelativeLayout faceRemindContainer;//文字提示容器控件
    private TextView remindText;//文字提示控件
    private TextView tvTip;

    private LinearLayout faceResultContainer;
    private ImageView faceResultShow;
    private TextView faceResultTitle;
    private TextView faceResultMessage;
    private TextView faceResultTime;
    private Button faceResultExitBtn;

    /**
     * Selects camera id "0" instead of "1" in initFaceLiveSdk, shows the zoom slider in initView,
     * applies cameraZoom at start and saves it in onPause.
     */
    private boolean isCameraBack;
    /**
     * Lower bound for the starting back-camera zoom: a stored 5.0 becomes 8.0, while a stored 12.0
     * stays 12.0.
     */
    private final float CAMERA_BACK_ZOOM = 8.0f;
    /**
     * Current zoom; the slider writes it and onPause stores it under CAMERA_BACK_ZOOM_KEY so the
     * next session starts from it.
     */
    private float cameraZoom;
    private final String CAMERA_BACK_ZOOM_KEY = "hs_camera_back_zoom_key";//主摄像头zoom偏好key

    /**
     * Preview size as width by height. It goes into SessionConfig and sets the container's aspect
     * ratio; 720 by 1280 also selects the smaller top margin.
     */
    private int previewWidth = 480;
    private int previewHeight = 640;

    /**
     * Created once in showProgressbar and restarted for every timed action; cancel leaves the ring
     * where it is, while end jumps it to full.
     */
    private ValueAnimator progressAnimator;//动作时间进度条动画
    private ValueAnimator colorAnimator;//背景色动画

    /**
     * Static, so it outlives any single activity instance; onPause and quitDetect notify it and
     * offlineListener alike whenever each is non-null.
     */
    static private ResultCallback liveListener;
    static private OfflineResultCallback offlineListener;

    /**
     * Created in onCreate. Playback goes through schedulePlay ids, and release is requested
     * through a handler message rather than a direct call.
     */
    private SoundPlayer audioPlayer;

    /**
     * False during the first configured action and true after any other action begins; from then
     * on, a lost or multiple face during a frame can end the session, and createPushInfo reports
     * FaceLost instead of FaceNotFound.
     */
    private boolean isNextAction;
    /**
     * Once the recorder reports start, end paths in update and endAction only stop the camera and
     * record liveErrorCode; the verdict is then delivered from onRecorderFinish.
     */
    private boolean isVideoRecordStart;
    /**
     * One-shot guard checked and set by quitDetect, onPause and all six result methods, so a
     * second terminal event after the first is ignored.
     */
    private boolean isFinishStart;
    /**
     * Face type of the latest frame; createPushInfo uses it to word face-loss and timeout errors.
     */
    private FaceType currentType;
    /**
     * Latest frame image; endAction and notThroughWithReason compress it to JPEG for action photos
     * and the failure upload.
     */
    private Bitmap currentBitmap;
    /**
     * Reset on each resume; end paths subtract it to report costMs.
     */
    private long startTimeMills;
    /**
     * Time of the last tip text change; showRemindWithType changes the tip text at most once per
     * 500 ms.
     */
    private long lastUpdateTime = 0L;
    /**
     * The Live or NotLive frame kept for onRecorderFinish when recording had started before the
     * verdict.
     */
    private FrameResult mFaceQuality;
    /**
     * Stays -1 until a terminal event sets it to one of the codes parseErrorCode lists;
     * onRecorderFinish dispatches on it.
     */
    private int liveErrorCode = -1;
    /**
     * First configured action; beginAction compares against it to set isNextAction.
     */
    private ActionType firstAction;
    /**
     * Second-to-last configured action, set only when there are more than two configs; passing it
     * plays a different sound clip in endAction.
     */
    private ActionType previousAction;
    /**
     * Action currently in progress; notThroughWithReason saves its photo on failure.
     */
    private ActionType doingAction;

    /**
     * Token from the request JSON; sent as "token" in the push body and as requestId in the log.
     */
    private String authToken;
    private JSONObject requestJson;
    private String uploadURL;
    private String logURL;
    private String livePortraitPutUrl;
    private String videoPutOssUrl;
    /**
     * JSON array of objects with "action" and "url"; when non-empty it turns on saving action
     * photos and adds one upload entry per element.
     */
    private JSONArray actionOssUrls;
    private String captureVideoURL;
    /**
     * Online it is a new timestamped .mp4 path in the cleared video cache; offline it is the
     * config's videoPath, and may be null.
     */
    private String localVideoPath;
    /**
     * Built in parseBundle in online mode only; its flag tells whether livePortraitPutUrl starts
     * with "https".
     */
    private HSOSSHelper ossHelper;
    private boolean useEnglish;
    /**
     * Names of saved action photos in order, duplicates included; sent as "actions" in the push
     * body when non-empty.
     */
    private ArrayList<String> realActions;
    /**
     * Non-null only when actionOssUrls is non-empty; endAction and notThroughWithReason test it to
     * decide whether to write action photos.
     */
    private String saveActionFolder;
    /**
     * Used offline only when a video path is given; online it is replaced by the request's
     * "videoBps".
     */
    private int videoBitRate = 300000;

    /**
     * Online only: whether a server verdict is shown on the result overlay with a countdown
     * instead of finishing right away.
     */
    private boolean showSuccessResult;
    private boolean showFailResult;

    /**
     * Passed to the detector as live_quality_thresh; offline it is fixed at 0.65.
     */
    private float liveQualityThresh;
    /**
     * When above zero, createPushInfo adds the face photo and rectangle to results 0 and 1.
     */
    private float backLiveThresh;
    /**
     * Together with openLightLive, a value above zero turns on light_guard_hook; offline it is 0,
     * so the hook stays off.
     */
    private float flashThresh;
    private float mouthThresh;
    /**
     * Enables ending the session in update when several faces appear after the first action.
     */
    private boolean checkMultiFace;
    /**
     * Enables ending the session in update when no face appears after the first action.
     */
    private boolean checkNoneFace;
    private boolean checkOcclusion;
    private boolean openActionMutex;
    private boolean openLightLive;
    private boolean openSound;
    /**
     * Picks the eye-distance limits in initFaceLiveSdk: 120 to 280 when true, 80 to 180 otherwise.
     */
    private boolean highQualityPixel;
    /**
     * Light count from the offline config, passed to the detector as colorNumber.
     */
    private int colorNumber;
    private String signKey;

    /**
     * Created by initHttpClient during online parseBundle; pushResult and both log uploads rely on
     * it being non-null.
     */
    private OkHttpClient okHttpClient;
    private ProgressHUD progressHUD;

    /**
     * Countdown timer for the result overlay; clearTimerDown cancels it and sets it to null.
     */
    private Timer timerDown;

    private NotchScreenManager notchScreenManager =  NotchScreenManager.getInstance();

    /**
     * ActionType ordinals produced by parseActions; null or empty leads setActionConfigs to a
     * single Still action.
     */
    private ArrayList<Integer> actionTypes;
    /**
     * Per-action time limit in milliseconds; it also sets the progress ring and colour animation
     * durations.
     */
    private int actionTimeout = 12000;
    /**
     * Wait limit in milliseconds, handed to the detector as guideTimeout.
     */
    private int guideTimeout = 30000;

    /**
     * Window brightness read in onCreate, before onResume raises it, and put back in onPause.
     */
    private float screenBrightness;

    /**
     * Static mode switch. parseBundle reads it in onCreate, so setResultListener or
     * setOfflineResultListener must be called before the activity starts; the later call wins.
     */
    private static boolean isOfflineMode;

    /**
     * Returns null for a null bitmap or if compression throws, so callers can pass its result
     * straight to data2Base64 or saveAction, which both accept null.
     */
    private byte[] Bitmap2Jpeg(Bitmap bitmap, int quality)
    {
        if (bitmap == null)
        {
            return null;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            byte[] bytes = baos.toByteArray();
            baos.close();
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same pattern as Bitmap2Jpeg but lossless PNG. The 100 quality is ignored for PNG, and unlike
     * the JPEG helper a null bitmap throws inside the try and yields null.
     */
    private byte[] Bitmap2Png (Bitmap bitmap)
    {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();
            baos.close();
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Writes a bitmap as JPEG at quality 80 when run, so it can be handed to a thread or executor;
     * write errors are swallowed, leaving no trace of failure.
     */
    public class ImageSaveRunnable implements Runnable
    {
        private Bitmap bitmap;
        private String savePath;
        public ImageSaveRunnable (Bitmap bitmap, String savePath)
        {
            this.bitmap = bitmap;
            this.savePath = savePath;
        }
        @Override
        public void run()
        {
            File imageFile = new File(savePath);
            FileOutputStream fos = null;
            try
            {
                fos = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
                fos.close();
            }
            catch(IOException e)
            {
            }
            finally
            {
                // This second close covers the path where compress or flush threw before the close
                // in the try ran; closing an already closed FileOutputStream does nothing.
                try {
                    if (fos!=null) {
                        fos.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    public LiveDetectActivity()
    {

    }

    /**
     * Order matters here. parseBundle must run first because initFaceLiveSdk reads its thresholds,
     * paths and timeouts; initFaceLiveSdk must precede initView because setCameraSurface attaches
     * a preview only when liveCamera exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, and setContentView happens
        // later in initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//去电池栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕不自动熄灭
        // Usually the "no override" value of -1, meaning the system setting; onPause writes back
        // whatever was read here.
        screenBrightness = getWindow().getAttributes().screenBrightness;
        parseBundle();
        initFaceLiveSdk();
        initView();
        initAudioPlayer();
        createProgressHUD();
    }

    /**
     * Runs on every return to the foreground. Brightness is forced to 0.8 and the cost timer
     * restarts before startLiveCamera checks permission and starts the detector.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = 0.8f;
        getWindow().setAttributes(params);
        startTimeMills = System.currentTimeMillis();
        //检测权限，如果有权限，启动sdk
        startLiveCamera();
    }
    /**
     * Leaving the screen ends the session: unless another end path has started, it tears
     * everything down, reports "Break" to both listeners and finishes. Brightness and back-camera
     * zoom are saved either way.
     */
    @Override
    public void onPause(){
        super.onPause();
        float brightness = screenBrightness;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = brightness;
        getWindow().setAttributes(params);
        // Saves the zoom so initView can restore it next time; apply writes asynchronously.
        if(isCameraBack){
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor =  sharedPreferences.edit();
            editor.putFloat(CAMERA_BACK_ZOOM_KEY,cameraZoom);
            editor.apply();
        }
        if (!isFinishStart) {
            isFinishStart = true;
            // stop must come before releaseFaceLiveSdk, which sets liveCamera to null.
            liveCamera.stop();
            releaseAudioPlayer();
            releaseProgressBar();
            stopSucceedAnim();
            releaseFaceLiveSdk();
            if (liveListener != null) {
                liveListener.onResult(false, "Break");
            }
            if (offlineListener != null) {
                OfflineLiveResult offlineLiveResult = new OfflineLiveResult();
                offlineLiveResult.success = false;
                offlineLiveResult.message = "Break";
                offlineLiveResult.signImage = null;
                offlineListener.onResult(offlineLiveResult);
            }

            finish();
        }
    }

    /**
     * quitDetect runs first so listeners get "Quit" before the superclass finishes the activity.
     */
    @Override
    public void onBackPressed(){
        quitDetect();
        super.onBackPressed();
    }

    /**
     * Calls releaseFaceLiveSdk again in case no end path ran; the call does nothing once
     * liveCamera is null.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        releaseFaceLiveSdk();
        System.gc();
    }

    // 检测权限，若有权限，开始检测
    private void startLiveCamera(){
        // The permission check answers synchronously. When granted, detection starts; when denied,
        // the session fails with code 3, and the flag set here makes the online report say
        // UserReject.
        checkSelfPermission(new PermissionCallback() {
            @Override
            public void onResult(boolean isPass) {
                isUserRejectPermission = !isPass;
                if (isPass) {
                    startLiveDetect();
                } else {
                    if (isOfflineMode) {
                        notThroughWithReasonOffline(3);
                    } else {
                        notThroughWithReason(3);
                    }
                }
            }
        });
    }

    /// 开始活体检测
    private void startLiveDetect() {
        // Nothing happens when initFaceLiveSdk failed and left liveCamera null; that failure was
        // already reported with code 2.
        if (liveCamera != null) {
            try {
                // Example: actions ["NodHead","BlinkEye"] parse to [2, 4, 1], giving three
                // configs; firstAction is the one for 2 and, with size 3 > 2, previousAction is
                // the one for 4.
                ArrayList<ConnectionConfig> configs = setActionConfigs();
                firstAction = configs.get(0).client;
                if (configs.size() > 2) {
                    previousAction = configs.get(configs.size() - 2).client;
                }
                liveCamera.start(configs, this);
                // Zoom can only be applied after start, so the saved or slider value is pushed to
                // the running camera here.
                if (isCameraBack) {
                    liveCamera.setZoom(cameraZoom);
                }
            } catch (LiveSdkException e) {
                // The exception text alone decides the code: a message containing "camera" means
                // code 3 (camera open failure); anything else, including an unknown action index
                // from setActionConfigs, means code 8.
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                // 摄像头相关的异常按打开摄像头失败处理，其余按参数配置错误处理
                if (e.getMessage() != null && e.getMessage().contains("camera")) {
                    if (isOfflineMode) {
                        notThroughWithReasonOffline(3);
                    } else {
                        notThroughWithReason(3);
                    }
                } else if (isOfflineMode) {
                    notThroughWithReasonOffline(8);
                } else {
                    notThroughWithReason(8);
                }
            }
        }
    }

    /// 初始化页面
    private void initView() {
        // Layouts, ids, strings and colours are looked up by name at runtime, so they resolve
        // against whichever package hosts this activity.
        setContentView(getResources().getIdentifier("activity_livedetectv2", "layout", getPackageName()));
        adapterNotch();
        setCameraSurface();
        /// 人脸框遮罩层
        facePreviewContainer = findViewById(getResources().getIdentifier("face_preview_container", "id", getPackageName()));
        // Must read these params after setCameraSurface has sized the container, because the face
        // square is derived from them.
        RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams) facePreviewContainer.getLayoutParams();
        layerView = this.findViewById(getResources().getIdentifier("face_mask_layer", "id", getPackageName()));
        // Portrait square: its side equals the preview width and it is centred vertically. With a
        // 648x864 preview at top 390, rectT = 390 + (864 - 648) / 2 = 498.
        int rectW = previewParams.width;
        int rectL = previewParams.leftMargin;
        int rectT = previewParams.topMargin + ((previewParams.height - rectW) / 2);
        // In landscape the square shrinks to three quarters of the preview width and is centred
        // both ways, because the preview is narrower than tall there too.
        if (DisplayUtils.isLandscape(this)) {
            rectW = previewParams.width * 3 / 4;
            rectL = previewParams.leftMargin + ((previewParams.width - rectW) / 2);
            rectT = previewParams.topMargin + ((previewParams.height - rectW) / 2);
        }
        layerView.drawHollowRect(new RectF(rectL, rectT, rectL + rectW, rectT + rectW));
        /// 人脸识别动画环
        faceMaskRing = this.findViewById(getResources().getIdentifier("face_mask_ring", "id", getPackageName()));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) faceMaskRing.getLayoutParams();
        // The ring is 20% wider than the square and centred on it. For rectW 648: size 648 + 129 =
        // 777, left rectL - 64, top rectT - (777 - 648) / 2 = rectT - 64.
        params.leftMargin = rectL - (rectW / 10);
        params.width = params.height = rectW + (rectW / 5);
        params.topMargin = rectT - ((params.width - rectW) / 2);
        faceMaskRing.setLayoutParams(params);
        /// 人脸识别动画环容器
        faceRingContainer = this.findViewById(getResources().getIdentifier("face_ring_rl", "id", getPackageName()));
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) faceRingContainer.getLayoutParams();
        // The ring container overhangs the square by one pixel on each side.
        containerParams.topMargin = rectT - 1;
        containerParams.leftMargin = rectL - 1;
        containerParams.width = containerParams.height = rectW + 2;
        faceRingContainer.setLayoutParams(containerParams);
        //助手动画的圆环
        mRoundProgressBar = this.findViewById(getResources().getIdentifier("face_progress_bar", "id", getPackageName()));
        successView = this.findViewById(getResources().getIdentifier("face_action_success", "id", getPackageName()));
        /// 文字提示
        faceRemindContainer = this.findViewById(getResources().getIdentifier("face_remind_container", "id", getPackageName()));
        RelativeLayout.LayoutParams remindParams = (RelativeLayout.LayoutParams) faceRemindContainer.getLayoutParams();
        // The prompt box sits a third of the square above it, is 1.5 times as wide and is centred.
        // For 648: top rectT - 216, width 972, left rectL - 162.
        remindParams.topMargin = rectT - (rectW / 3);
        remindParams.width = rectW + (rectW / 2);
        remindParams.leftMargin = rectL - (rectW / 4);
        faceRemindContainer.setLayoutParams(remindParams);
        remindText = this.findViewById(getResources().getIdentifier("face_remind_text", "id", getPackageName()));
        remindText.setText(getResources().getIdentifier(
                useEnglish ? "facePrepareTextEn" : "facePrepareText", "string", getPackageName()));
        remindText.setTextColor(this.getResources().getColor(
                this.getResources().getIdentifier("remindTextColor", "color", this.getPackageName())));
        /// 文字提示上面的气泡
        tvTip = this.findViewById(getResources().getIdentifier("face_toast_text", "id", getPackageName()));
        tvTip.setTextColor(this.getResources().getColor(
                this.getResources().getIdentifier("toastTextColor", "color", this.getPackageName())));
        //退出按钮
        Button quitBtn = this.findViewById(getResources().getIdentifier("face_quit_button", "id", getPackageName()));
        quitBtn.setContentDescription(useEnglish ? "return" : "返回");
        quitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitDetect();
            }
        });
        //缩放
        int defaultMarginTop = params.topMargin + params.height;
        if (isCameraBack) {
            LinearLayout cameraLL = findViewById(getResources().getIdentifier("face_slider_ll", "id", getPackageName()));
            cameraLL.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams sliderParams = (RelativeLayout.LayoutParams) cameraLL.getLayoutParams();
            sliderParams.topMargin = defaultMarginTop + params.height / 5;
            cameraLL.setLayoutParams(sliderParams);
            SeekBar slider = findViewById(getResources().getIdentifier("face_camera_slider", "id", getPackageName()));
            SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(this);
            // The stored default of 0.0 always loses to CAMERA_BACK_ZOOM, so a first run starts at
            // 8.0.
            cameraZoom = Math.max(sharedPreferences1.getFloat(CAMERA_BACK_ZOOM_KEY, 0.0f),
                    CAMERA_BACK_ZOOM);
            // SeekBar progress is an int, so a stored 8.7 shows as 8 while cameraZoom keeps 8.7
            // until the slider moves.
            int z = (int) cameraZoom;
            slider.setProgress(z);
            // Each slider move is applied to the running camera at once and kept in cameraZoom for
            // saving in onPause.
            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (liveCamera != null) {
                        liveCamera.setZoom(progress);
                    }
                    cameraZoom = progress;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            defaultMarginTop = sliderParams.topMargin + sliderParams.height;
        }
        // 添加定制控件 sdk_user_custom_view.xml
        try {
            RelativeLayout customView = findViewById(getResources().getIdentifier("face_custom_container", "id",
                    getPackageName()));
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(
                    getResources().getIdentifier("sdk_user_custom_view", "layout", getPackageName()), null);
            RelativeLayout.LayoutParams sliderParams = (RelativeLayout.LayoutParams) customView.getLayoutParams();
            sliderParams.topMargin = defaultMarginTop;
            customView.setLayoutParams(sliderParams);
            customView.addView(view);
        } catch (Exception e) {
            Log.i(TAG, "sdk not find sdk_user_custom_view.xml");
        }
        // 结果界面
        faceResultContainer = (LinearLayout) findViewById(getResources().getIdentifier("face_result_container", "id", getPackageName()));
        // The result overlay views stay hidden until showResultView makes the container visible.
        faceResultShow = (ImageView) findViewById(getResources().getIdentifier("face_result_showIv", "id", getPackageName()));
        faceResultTitle = (TextView) findViewById(getResources().getIdentifier("face_result_titleTv", "id", getPackageName()));
        faceResultMessage = (TextView) findViewById(getResources().getIdentifier("face_result_messageTv", "id", getPackageName()));
        faceResultTime = (TextView) findViewById(getResources().getIdentifier("face_result_timeTv", "id", getPackageName()));
        faceResultExitBtn = (Button) findViewById(getResources().getIdentifier("face_result_exitBtn", "id", getPackageName()));

    }

    private void adapterNotch() {
        // 刘海屏全面屏适配
        Log.i(TAG, Build.MODEL + "is not notchScreen device");
        ActivityCallback activityCallback = notchScreenManager.activityCallback;

        // onAttach runs only when the manager has a callback and that callback reports it can
        // handle this activity.
        boolean canHand = activityCallback != null && activityCallback.canHandle(this);
        if (canHand) {
            if (activityCallback != null) {
                activityCallback.onAttach(this);
            }
        }
    }

    /// 初始化音频播放sdk
    private void initAudioPlayer() {

        // Volume is set right after construction, before any schedulePlay call can use it.
        audioPlayer = new SoundPlayer(this);
        audioPlayer.volume = 0.8f;
    }

    /// 释放音频播放器
    private void releaseAudioPlayer() {

        // Works on a local copy so the check and the use see the same player; the actual release
        // happens on the player's handler thread after the message is delivered.
        SoundPlayer audioPlayer = this.audioPlayer;
        if (audioPlayer != null) {
            synchronized (audioPlayer) {
                // 101: 通知播放线程释放播放器
                audioPlayer.handler.obtainMessage(101).sendToTarget();
            }
        }
    }


    /// 检测相机权限
    private void checkSelfPermission(PermissionCallback callback) {
        // Runtime camera permission exists only from API 23 (M); older versions grant it at
        // install, so the callback gets true.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            callback.onResult(checkPermission(Manifest.permission.CAMERA, Process.myPid(),
                    Process.myUid()) == PackageManager.PERMISSION_GRANTED);
        }else {
            callback.onResult(true);
        }
    }

    public interface PermissionCallback{
        void onResult(boolean isPass);
    }

    /// 设置摄像头预览区域
    private void setCameraSurface() {

        // Portrait example on a 1080x2340 screen: width = 1080 / 5 * 3 = 648, height = 648 * 640 /
        // 480 = 864, top = 2340 / 6 = 390, left = (1080 - 648) / 2 = 216.
        facePreviewContainer = findViewById(getResources().getIdentifier("face_preview_container", "id", getPackageName()));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) facePreviewContainer.getLayoutParams();
        // In landscape the height leads instead: with 1080 pixels of height it becomes 864, and
        // the width becomes 864 * 480 / 640 = 648.
        if (DisplayUtils.isLandscape(this)) {
            params.height = getResources().getDisplayMetrics().heightPixels * 4 / 5;
            params.width = params.height * previewWidth / previewHeight;
        } else {
            params.width = getResources().getDisplayMetrics().widthPixels / 5 * 3;
            params.height = params.width * previewHeight / previewWidth;
        }

        // Only the exact 720 by 1280 preview gets the higher top margin of one tenth of the screen
        // height; every other size uses one sixth.
        if (previewWidth == 720 && previewHeight == 1280) {
            params.topMargin = getResources().getDisplayMetrics().heightPixels / 10;
        } else {
            params.topMargin = getResources().getDisplayMetrics().heightPixels / 6;
        }
        params.leftMargin = (getResources().getDisplayMetrics().widthPixels - params.width) / 2;
        facePreviewContainer.setLayoutParams(params);

        // A preview is attached only if the detector was built; after an init failure the
        // container stays empty.
        if (liveCamera != null) {
            CameraSource cameraSource = (CameraSource) liveCamera.cameraSource;
            SurfaceView surfaceView = new SurfaceView(this);
            int orientation = cameraSource.displayOrientation;
            // 竖屏方向时交换预览宽高
            if (orientation != 90 && orientation != 270) {
                // At orientation 0 or 180 the session's height becomes the view's width, and at 90
                // or 270 the session's width stays the width.
                surfaceView.setRight(cameraSource.sessionConfig.previewHeight);
                surfaceView.setBottom(cameraSource.sessionConfig.previewWidth);
            } else {
                surfaceView.setRight(cameraSource.sessionConfig.previewWidth);
                surfaceView.setBottom(cameraSource.sessionConfig.previewHeight);
            }
            // The surface holder's lifecycle events go to a callback built around cameraSource,
            // tying the camera's output to this SurfaceView.
            surfaceView.getHolder().addCallback(new SurfaceCallback(cameraSource));
            boolean mirror = liveCamera.cameraSource.mirror;
            // The same CameraPreviewView is stored on liveCamera and added to the container,
            // centred and filling it, with the camera's mirror setting.
            CameraPreviewView previewView = liveCamera.previewView = new CameraPreviewView(this, surfaceView, mirror);
            RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            surfaceParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            facePreviewContainer.addView(previewView, surfaceParams);
        }
    }

    /// 校验有效url
    private boolean urlValid(String url) {

        if (url == null || url.length() == 0) {
            return false;
        }

        if (url.startsWith("http://") || url.startsWith("https://")) {
            return true;
        }
        return false;
    }

    /// 校验有效ws url
    private boolean wsUrlValid(String url) {

        if (url == null || url.length() == 0) {
            return false;
        }

        if (url.startsWith("ws://") || url.startsWith("wss://")) {
            return true;
        }
        return false;
    }

    /// 释放活体sdk资源
    private void releaseFaceLiveSdk() {

        // Teardown order matters. The listener is cleared first so no more callbacks arrive, the
        // worker is stopped and joined, then the native library is destroyed and the executor shut
        // down. Nulling liveCamera makes later calls do nothing.
        if (liveCamera != null) {
            LiveDetector detector = liveCamera.detector;
            detector.detectListener = null;
            THIDLiveDetectLibrary.INSTANCE.liveReset();
            LiveDetector.DetectThread detectThread = detector.detectThread;
            if (detectThread != null) {
                // Clearing running before interrupt lets the thread's loop end even if the
                // interrupt lands outside a blocking call.
                detectThread.running = false;
            }
            detector.detecting = false;
            try {
                detector.detectThread = null;
                if (detectThread != null) {
                    detectThread.interrupt();
                    // join blocks the calling thread until the detection thread exits, so
                    // liveDestroy below cannot run while a frame is still being processed.
                    detectThread.join();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            THIDLiveDetectLibrary.INSTANCE.liveDestroy();
            ExecutorService executor = liveCamera.executor;
            if (executor != null) {
                executor.shutdown();
            }
            liveCamera = null;
        }
    }

    private void releaseProgressBar() {

        // cancel freezes the ring at its current value; endProgressBar uses end instead, which
        // jumps it to 1000.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }

    /// 背景色动画
    private void startLightColorAnim() {

        // Twelve colour stops over actionTimeout give eleven segments; with 12000 ms each blend
        // lasts about 1091 ms.
        HSArgbEvaluator evaluator = HSArgbEvaluator.getInstance();
        colorAnimator = ValueAnimator.ofObject(evaluator,
                Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA, Color.CYAN,
                Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA, Color.CYAN);

        colorAnimator.setDuration(actionTimeout);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (layerView != null) {
                    int color = (int) valueAnimator.getAnimatedValue();
                    layerView.updateBgColor(color);
                }
            }
        });
        colorAnimator.start();
    }

    /// 停止背景色动画
    private void stopLightColorAnim() {

        // Safe to call before the animation was ever created.
        if (colorAnimator != null) {
            colorAnimator.cancel();
        }
    }

    /**
     * Blends two ARGB colours in linear light: each RGB channel is gamma-decoded with exponent
     * 2.2, interpolated, then re-encoded with 1/2.2. Alpha is interpolated directly.
     */
    public static class HSArgbEvaluator implements TypeEvaluator {

        /**
         * A single shared instance is enough because evaluate keeps no state between calls.
         */
        private static final HSArgbEvaluator sInstance = new HSArgbEvaluator();

        private HSArgbEvaluator() {

        }

        public static HSArgbEvaluator getInstance() {

            return sInstance;
        }

        /**
         * Red to green at fraction 0.5: red goes 1 to 0 and green 0 to 1, so each mixes to 0.5 in
         * linear light, which re-encodes to 0.5^(1/2.2) ≈ 0.73, or 186; the result is (255, 186,
         * 186, 0) rather than the naive 128 per channel.
         */
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {

            int startInt = (Integer) startValue;
            // Each channel is shifted down, masked to 8 bits and scaled into the 0 to 1 range.
            float startA = ((startInt >> 24) & 0xFF) / 255.0f;
            float startR = ((startInt >> 16) & 0xFF) / 255.0f;
            float startG = ((startInt >>  8) & 0xFF) / 255.0f;
            float startB = ( startInt        & 0xFF) / 255.0f;

            // Gamma decode 伽马解码
            startR = (float) Math.pow(startR, 2.2);
            startG = (float) Math.pow(startG, 2.2);
            startB = (float) Math.pow(startB, 2.2);

            int endInt = (Integer) endValue;
            float endA = ((endInt >> 24) & 0xFF) / 255.0f;
            float endR = ((endInt >> 16) & 0xFF) / 255.0f;
            float endG = ((endInt >>  8) & 0xFF) / 255.0f;
            float endB = ( endInt        & 0xFF) / 255.0f;

            // Gamma decode 伽马解码
            endR = (float) Math.pow(endR, 2.2);
            endG = (float) Math.pow(endG, 2.2);
            endB = (float) Math.pow(endB, 2.2);

            // interpolate
            float a = startA + fraction * (endA - startA);
            float r = startR + fraction * (endR - startR);
            float g = startG + fraction * (endG - startG);
            float b = startB + fraction * (endB - startB);

            // Gamma encode  伽马编码
            r = (float) Math.pow(r, 1.0/2.2);
            g = (float) Math.pow(g, 1.0/2.2);
            b = (float) Math.pow(b, 1.0/2.2);

            // return int color
            int color = Math.round(a * 255) << 24 | Math.round(r * 255) << 16 | Math.round(g * 255) << 8 | Math.round(b * 255);

            // Boxed as an Integer for ValueAnimator; alpha 255 shifted by 24 sets the sign bit,
            // which is normal for Android colour ints.
            return color;
        }
    }

    /// 灯光颜色转换至RGB
    private int parseLightColorOnline(LightColor color) {

        // Each channel is 0 or 1 except purple, which uses 0.5 for red and blue, rounded as
        // (int)(127.5 + 0.5) = 128. Any other colour returns 0, fully transparent.
        float A = 1.0f, R = 0.0f, G = 0.0f, B = 0.0f;
        if (color == LightColor.LightWhite) {
            R = G = B = 1.0f;
        } else if (color == LightColor.LightRed) {
            R = 1.0f;
        } else if (color == LightColor.LightGreen) {
            G = 1.0f;
        } else if (color == LightColor.LightBlue) {
            B = 1.0f;
        } else if (color == LightColor.LightPurple) {
            R = 0.5f;
            B = 0.5f;
        } else {
            // Alpha is zeroed too, so the background becomes fully transparent rather than black.
            A = R = G = B = 0.0f;
        }
        return ((int) (R * 255.0f + 0.5f) << 16) | ((int) (G * 255.0f + 0.5f) << 8)
                | ((int) (B * 255.0f + 0.5f)) | ((int) (A * 255.0f + 0.5f) << 24);
    }

    /// 动作语音
    private void playActionMusic(ActionType type) {

        // Every English clip id is its Chinese counterpart plus 20, for example 22 and 2 for Nod.
        // Still, FaceGuide and Idle play nothing.
        if (type == ActionType.Nod) {
            audioPlayer.schedulePlay(useEnglish ? 22 : 2);
        } else if (type == ActionType.Shake) {
            audioPlayer.schedulePlay(useEnglish ? 23 : 3);
        } else if (type ==  ActionType.Blink) {
            audioPlayer.schedulePlay(useEnglish ? 24 : 4);
        } else if (type ==  ActionType.OpenMouth) {
            audioPlayer.schedulePlay(useEnglish ? 25 : 5);
        } else if (type ==  ActionType.LookUp) {
            audioPlayer.schedulePlay(useEnglish ? 26 : 6);
        } else if (type ==  ActionType.LookDown) {
            audioPlayer.schedulePlay(useEnglish ? 27 : 7);
        } else if (type ==  ActionType.LookLeft) {
            audioPlayer.schedulePlay(useEnglish ? 28 : 8);
        } else if (type ==  ActionType.LookRight) {
            audioPlayer.schedulePlay(useEnglish ? 29 : 9);
        } else if (type ==  ActionType.MoveNear) {
            audioPlayer.schedulePlay(useEnglish ? 30 : 10);
        } else if (type ==  ActionType.MoveFar) {
            audioPlayer.schedulePlay(useEnglish ? 31 : 11);
        }
    }

    private void showProgressbar() {

        // The range 0 to 1000 gives finer steps than seconds; with a 12000 ms timeout the ring
        // advances one unit about every 12 ms.
        mRoundProgressBar.setProgress(0);
        mRoundProgressBar.setMaxProgress(1000);
        // Built once, so its duration is the actionTimeout at first use; later actions reuse it
        // and restart it from 0.
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofInt(0, 1000);
            progressAnimator.setDuration(actionTimeout);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (mRoundProgressBar != null) {
                        int value = (int) valueAnimator.getAnimatedValue();
                        mRoundProgressBar.setProgress(value);
                    }
                }
            });
        }
        progressAnimator.start();
    }

    private void endProgressBar() {

        if (progressAnimator != null) {
            progressAnimator.end();
        }
    }

    private void startSucceedAnim() {

        if (successView != null) {
            successView.setVisibility(View.VISIBLE);
            // The tick animation runs for 1000 ms; stopSucceedAnim hides it again when the next
            // action's prompt is shown.
            successView.startTickAnim(1000);
        }
    }

    private void stopSucceedAnim() {

        if (successView != null) {
            successView.setVisibility(View.GONE);
            successView.clearAnimation();
        }
    }

    /// 用户退出检测
    private void quitDetect() {

        // Same teardown as onPause but reports "Quit". stop is called before releaseFaceLiveSdk,
        // which nulls liveCamera.
        if (!isFinishStart) {
            isFinishStart = true;
            liveCamera.stop();
            releaseAudioPlayer();
            releaseProgressBar();
            stopSucceedAnim();
            releaseFaceLiveSdk();
            if (liveListener != null) {
                liveListener.onResult(false, "Quit");
            }
            if (offlineListener != null) {
                OfflineLiveResult offlineLiveResult = new OfflineLiveResult();
                offlineLiveResult.success = false;
                offlineLiveResult.message = "Quit";
                offlineLiveResult.signImage = null;
                offlineListener.onResult(offlineLiveResult);
            }
            finish();
        }
    }

    /// 设置结果监听
    public static void setResultListener(ResultCallback listener) {

        // Choosing the online listener switches the mode. offlineListener is not cleared, so a
        // listener set earlier can still get Break or Quit.
        liveListener = listener;
        isOfflineMode = false;
    }

    public static void setOfflineResultListener(OfflineResultCallback listener) {

        // Selects offline mode for the next launch; parseBundle then reads an OfflineLiveConfig
        // instead of a JSON body.
        offlineListener = listener;
        isOfflineMode = true;
    }

    /// 气泡提示
    private void showRemindWithType(FaceType value) {

        // Visibility changes on every frame: a valid face shows the main prompt and hides the tip,
        // any other type hides the prompt. Tip text changes are throttled below.
        if (value == FaceType.HS_FACE_TYPE_VALID) {
            remindText.setVisibility(View.VISIBLE);
            tvTip.setVisibility(View.GONE);
        } else {
            remindText.setVisibility(View.GONE);
        }

        // 更新间隔时间大于500毫秒
        if (System.currentTimeMillis() - lastUpdateTime > 500) {
            // 无脸
            if (value == FaceType.HS_FACE_TYPE_NULL) {
                tvTip.setText(getResources().getIdentifier(useEnglish ? "faceNullTextEn" : "faceNullText",
                        "string", getPackageName()));
                tvTip.setVisibility(View.VISIBLE);
            }
            // 多脸
            else if (value == FaceType.HS_FACE_TYPE_MULTI) {
                tvTip.setText(getResources().getIdentifier(useEnglish ? "faceMultiTextEn" : "faceMultiText",
                        "string", getPackageName()));
                tvTip.setVisibility(View.VISIBLE);
            }
            // 人脸框在屏幕外
            else if (value == FaceType.HS_FACE_TYPE_OUTSIDE) {
                tvTip.setText(getResources().getIdentifier(useEnglish ? "faceOutsideTextEn" : "faceOutsideText",
                        "string", getPackageName()));
                tvTip.setVisibility(View.VISIBLE);
            }
            // 脸太小
            else if (value == FaceType.HS_FACE_TYPE_FAR) {
                tvTip.setText(getResources().getIdentifier(useEnglish ? "faceFarTextEn" : "faceFarText",
                        "string", getPackageName()));
                tvTip.setVisibility(View.VISIBLE);
            }
            // 脸太大
            else if (value == FaceType.HS_FACE_TYPE_CLOSE) {
                tvTip.setText(getResources().getIdentifier(useEnglish ? "faceCloseTextEn" : "faceCloseText",
                        "string", getPackageName()));
                tvTip.setVisibility(View.VISIBLE);
            }
            // 人脸角度偏离
            else if ((value == FaceType.HS_FACE_TYPE_YAW) ||
                    value == FaceType.HS_FACE_TYPE_PITCH || value == FaceType.HS_FACE_TYPE_ROLL) {
                tvTip.setText(getResources().getIdentifier(useEnglish ? "faceYawTextEn" : "faceYawText",
                        "string", getPackageName()));
                tvTip.setVisibility(View.VISIBLE);
            }
            // 模糊
            else if (value == FaceType.HS_FACE_TYPE_BLUR) {
                tvTip.setText(getResources().getIdentifier(useEnglish ? "faceBlurTextEn" : "faceBlurText",
                        "string", getPackageName()));
                tvTip.setVisibility(View.VISIBLE);
            }
            // 戴口罩
            else if (value == FaceType.HS_FACE_TYPE_MASK) {
                tvTip.setText(getResources().getIdentifier(useEnglish ? "faceMaskTextEn" : "faceMaskText",
                        "string", getPackageName()));
                tvTip.setVisibility(View.VISIBLE);
            }
            // 光线
            else if (value == FaceType.HS_FACE_TYPE_LIGHT) {
                tvTip.setText(getResources().getIdentifier(useEnglish ? "faceLightTextEn" : "faceLightText",
                        "string", getPackageName()));
                tvTip.setVisibility(View.VISIBLE);
            }
            // 遮挡
            else if (value == FaceType.HS_FACE_TYPE_OCCLUSION) {
                tvTip.setText(getResources().getIdentifier(useEnglish ? "faceOcclusionTextEn" : "faceOcclusionText",
                        "string", getPackageName()));
                tvTip.setVisibility(View.VISIBLE);
            }
            // 戴眼镜
            else if (value == FaceType.HS_FACE_TYPE_GLASSES) {
                tvTip.setText(getResources().getIdentifier(useEnglish ? "faceGlassesTextEn" : "faceGlassesText",
                        "string", getPackageName()));
                tvTip.setVisibility(View.VISIBLE);
            }
            // 移动目标
            else if (value == FaceType.HS_FACE_TYPE_MOVING) {
                tvTip.setText(getResources().getIdentifier(useEnglish ? "faceMovingTextEn" : "faceMovingText",
                        "string", getPackageName()));
                tvTip.setVisibility(View.VISIBLE);
            }
            // 张嘴
            else if (value == FaceType.HS_FACE_TYPE_MOUTH_OPEN) {
                tvTip.setText(getResources().getIdentifier(useEnglish ? "faceMouthOpenTextEn" : "faceMouthOpenText",
                        "string", getPackageName()));
                tvTip.setVisibility(View.VISIBLE);
            }
            // 闭眼
            else if (value == FaceType.HS_FACE_TYPE_EYES_CLOSE) {
                tvTip.setText(getResources().getIdentifier(useEnglish ? "faceEyesCloseTextEn" : "faceEyesCloseText",
                        "string", getPackageName()));
                tvTip.setVisibility(View.VISIBLE);
            }

            // The throttle resets even when no branch above matched, such as for a valid face.
            // With frames at 0, 300 and 600 ms only the first and third can change the text.
            lastUpdateTime = System.currentTimeMillis();
        }
    }

    /// 显示人脸动作提示
    private void doDetectAnimation(ActionType type) {

        // Hides the previous tick first. Still shows its text without a timer, because the pose
        // check has no progress ring; FaceGuide and Idle change nothing further.
        stopSucceedAnim();
        if (type == ActionType.Still) {
            // 活体检测动作为空时,需要采集一张正脸图
            if (openLightLive) {
                remindText.setText(getResources().getIdentifier(useEnglish ? "lightDetectTextEn" :
                        "lightDetectText", "string", getPackageName()));
            } else {
                remindText.setText(getResources().getIdentifier(useEnglish ? "liveDetectTextEn" :
                        "liveDetectText", "string", getPackageName()));
            }
            remindText.setVisibility(View.VISIBLE);
        }
        // Every timed action follows the same pattern: set its localized prompt, make it visible
        // and restart the progress ring over actionTimeout.
        if (type == ActionType.Nod) {
            remindText.setText(getResources().getIdentifier(useEnglish ? "nodHeadTextEn" :
                    "nodHeadText", "string", getPackageName()));
            remindText.setVisibility(View.VISIBLE);
            showProgressbar();
        }
        if (type == ActionType.Shake) {
            remindText.setText(getResources().getIdentifier(useEnglish ? "shakeHeadTextEn" :
                    "shakeHeadText", "string", getPackageName()));
            remindText.setVisibility(View.VISIBLE);
            showProgressbar();
        }
        if (type == ActionType.Blink) {
            remindText.setText(getResources().getIdentifier(useEnglish ? "blinkEyeTextEn" :
                    "blinkEyeText", "string", getPackageName()));
            remindText.setVisibility(View.VISIBLE);
            showProgressbar();
        }
        if (type == ActionType.OpenMouth) {
            remindText.setText(getResources().getIdentifier(useEnglish ? "openMouthTextEn" :
                    "openMouthText", "string", getPackageName()));
            remindText.setVisibility(View.VISIBLE);
            showProgressbar();
        }
        if (type == ActionType.LookUp) {
            remindText.setText(getResources().getIdentifier(useEnglish ? "lookUpTextEn" :
                    "lookUpText", "string", getPackageName()));
            remindText.setVisibility(View.VISIBLE);
            showProgressbar();
        }
        if (type == ActionType.LookDown) {
            remindText.setText(getResources().getIdentifier(useEnglish ? "lookDownTextEn" :
                    "lookDownText", "string", getPackageName()));
            remindText.setVisibility(View.VISIBLE);
            showProgressbar();
        }
        if (type == ActionType.LookLeft) {
            remindText.setText(getResources().getIdentifier(useEnglish ? "lookLeftTextEn" :
                    "lookLeftText", "string", getPackageName()));
            remindText.setVisibility(View.VISIBLE);
            showProgressbar();
        }
        if (type == ActionType.LookRight) {
            remindText.setText(getResources().getIdentifier(useEnglish ? "lookRightTextEn" :
                    "lookRightText", "string", getPackageName()));
            remindText.setVisibility(View.VISIBLE);
            showProgressbar();
        }
        if (type == ActionType.MoveNear) {
            remindText.setText(getResources().getIdentifier(useEnglish ? "moveNearTextEn" :
                    "moveNearText", "string", getPackageName()));
            remindText.setVisibility(View.VISIBLE);
            showProgressbar();
        }
        if (type == ActionType.MoveFar) {
            remindText.setText(getResources().getIdentifier(useEnglish ? "moveFarTextEn" :
                    "moveFarText", "string", getPackageName()));
            remindText.setVisibility(View.VISIBLE);
            showProgressbar();
        }
    }

    /// 活体检测所需参数解析
    private void parseBundle() {

        // Reads the mode first, since the two branches take their settings from different extras.
        Intent intent = getIntent();

        // Offline, the face checks are fixed on and flashThresh is 0, so light_guard_hook stays
        // off.
        if (isOfflineMode) {

            checkNoneFace = true;
            checkMultiFace = true;
            checkOcclusion = true;
            openActionMutex = true;
            mouthThresh = 0.3f;
            liveQualityThresh = 0.65f;
            flashThresh = 0.0f;
            // 检测参数
            OfflineLiveConfig config = (OfflineLiveConfig) intent.getSerializableExtra("liveConfig");
            // A missing config keeps every default, and actionTypes stays null, so
            // setActionConfigs falls back to a single Still action.
            if (config != null) {
                openLightLive = config.openLightLive;
                useEnglish = config.useEnglish;
                signKey = config.signKey;
                localVideoPath = config.videoPath;
                colorNumber = config.lightCount;
                try {
                    // On malformed JSON the exception is only printed, and actionTypes stays null
                    // with the same fallback.
                    JSONArray jsonArray = new JSONArray(config.actionList);
                    actionTypes = parseActions(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int lt = config.actionTimeout;
                // The config gives seconds within 3 to 30. For example 5 becomes 5000 ms, while 2
                // or 40 fall back to 12000 ms.
                if (lt < 3 || lt > 30) {
                    actionTimeout = 12000;
                } else {
                    actionTimeout = lt * 1000;
                }
                lt = config.waitTimeout;
                // Only negative waits fall back to 30000 ms; 0 passes through as 0 ms.
                if (lt < 0) {
                    guideTimeout = 30000;
                } else {
                    guideTimeout = lt * 1000;
                }
            }
        } else {
            // Every getter throws on a missing or mistyped key. The catch only prints it, so every
            // field after the first failing key keeps its default, often null.
            try {
                uploadURL = intent.getStringExtra("pushURL");//http接口的url地址
                String requestBody = intent.getStringExtra("requestBody");

                // The body must be a JSON object with the keys read below, including a "ui" object
                // with showSuccess and showFail.
                requestJson = new JSONObject(requestBody);

                authToken = requestJson.getString("token");
                openLightLive = requestJson.getBoolean("antiCameraHack");
                openActionMutex = requestJson.getBoolean("actionMutex");
                showSuccessResult = requestJson.getJSONObject("ui").getBoolean("showSuccess");
                showFailResult = requestJson.getJSONObject("ui").getBoolean("showFail");
                liveQualityThresh = (float) requestJson.getDouble("liveScoreThresh");
                backLiveThresh = (float) requestJson.getDouble("backLiveThresh");
                flashThresh = (float) requestJson.getDouble("flashThresh");
                mouthThresh = (float) requestJson.getDouble("mouthThresh");
                // Online, "timeout" is taken as milliseconds without the range check used offline.
                actionTimeout = requestJson.getInt("timeout");
                videoBitRate = requestJson.getInt("videoBps");
                checkMultiFace = requestJson.getBoolean("enableMultiFaceDetectedQuit");
                checkNoneFace = requestJson.getBoolean("enableNoneFaceDetectedQuit");
                checkOcclusion = requestJson.getBoolean("checkBlock");
                JSONArray jsonArray = requestJson.getJSONArray("actions");

                actionTypes = parseActions(jsonArray);
                logURL = requestJson.getString("uploadLog");

                livePortraitPutUrl = requestJson.getString("livePortraitPutUrl");
                videoPutOssUrl = requestJson.getString("videoPutOssUrl");
                actionOssUrls = requestJson.getJSONArray("portraitPutOssUrls");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Video log uploads go to a fixed path on the configured log host, apart from the
            // request's own URLs.
            captureVideoURL = APPConfig.INSTANCE.getBuildConfig().getLogHost().getRequestHostURL() + "/api/logs/upload";


            // Whether the OSS helper works in https mode depends only on livePortraitPutUrl's
            // prefix.
            ossHelper = new HSOSSHelper(livePortraitPutUrl != null && livePortraitPutUrl.startsWith("https"));

            if (actionOssUrls != null && actionOssUrls.length() > 0) {
                // 创建获取活体动作照片文件夹
                saveActionFolder = getPhotoCachePath();
                // Created only together with the folder, so saveAction is reached only when both
                // exist.
                realActions = new ArrayList<>(0);
            }

            initHttpClient(uploadURL != null && uploadURL.startsWith("https"));
        }
    }

    /// 动作列表解析
    private ArrayList<Integer> parseActions(JSONArray jsonArray) throws JSONException {
        // Maps action names to ActionType ordinals in input order. Unknown names are skipped and
        // duplicates are kept.
        ArrayList<Integer> actionTypes = new ArrayList<>(0);
        for (int i = 0; i < jsonArray.length(); i++) {
            String action =  jsonArray.getString(i);

            // 动作名转换为ActionType的序号
            if (action.equals("LookFront")) {
                // LookFront maps to the index stringFromAction names LookFront.
                actionTypes.add(1);
            }else if (action.equals("LookLeft")) {
                actionTypes.add(8);
            }else if (action.equals("LookRight")) {
                actionTypes.add(9);
            }else if (action.equals("LookUp")) {
                actionTypes.add(6);
            }else if (action.equals("LookDown")) {
                actionTypes.add(7);
            }else if (action.equals("OpenMouth")) {
                actionTypes.add(5);
            }else if (action.equals("BlinkEye")) {
                actionTypes.add(4);
            }else if (action.equals("ShakeHead")) {
                actionTypes.add(3);
            }else if (action.equals("NodHead")) {
                actionTypes.add(2);
            }else if (action.equals("DistanceControl")) {//二选一
                // Picks 10 or 11 at random. nextInt(10) gives 0 to 9, and % 2 reduces that to 0 or
                // 1; for example 7 gives 1 + 10 = 11.
                int distanceControl = new Random().nextInt(10)%2 + 10;
                actionTypes.add(distanceControl);
            }
        }

        // When the list has no LookFront it is appended last, so the front-face capture follows
        // the other actions. ["ShakeHead"] becomes [3, 1].
        if (actionTypes.contains(1) == false) {
            // 默认正脸
            actionTypes.add(1);
        }

        return actionTypes;
    }

    ///活体动作配置参数
    private ArrayList<ConnectionConfig> setActionConfigs() throws LiveSdkException {

        // Each config carries the action in client, actionTimeout in port and a fixed 2000 in
        // timeout.
        ArrayList<ConnectionConfig> configs = new ArrayList<>();
        // With no parsed actions a single Still config is used, so detection still runs a
        // front-face check.
        if (actionTypes == null || actionTypes.size() <= 0) {
            ConnectionConfig config = new ConnectionConfig();
            config.client = ActionType.Still;
            config.port = actionTimeout;
            config.timeout = 2000;
            configs.add(config);
        } else {
            //动作类型ActionType
            ConnectionConfig config;
            for (int i = 0; i < actionTypes.size(); ++i) {
                int type = actionTypes.get(i);
                // Indices must lie in 0 to 11 for ActionType.values(). An index outside that
                // throws, and startLiveDetect reports it as code 8 because the message has no
                // "camera" in it.
                if (type < 0 || type >= 12) {
                    throw new LiveSdkException("sdk can not parse action: " + type);
                } else {
                    config = new ConnectionConfig();
                    config.client = ActionType.values()[type];
                    config.port = actionTimeout;
                    config.timeout = 2000;
                    configs.add(config);
                }
            }
        }
        return configs;
    }

    /// 解析灯光颜色
    private int parseLightColorOffline(LightColor color) {

        // Offline light colours come from a fixed table of colour strings; white and every
        // unlisted colour use Color.WHITE.
        int lightColor;
        if (color == LightColor.LightRed) {
            lightColor = Color.parseColor("#F1C40B");
        } else if (color == LightColor.LightGreen) {
            lightColor = Color.parseColor("#1FB643");
        } else if (color == LightColor.LightBlue) {
            lightColor = Color.parseColor("#351DBE");
        } else if (color == LightColor.LightPurple) {
            lightColor = Color.parseColor("#881688");
        } else {
            lightColor = Color.WHITE;
        }
        return lightColor;
    }

    /**
     * Builds the JSON body for pushResult from a result code: 0 pass, 1 not live, 2 and 8 setup
     * errors, 3 camera, 5 face error, 6 action mismatch, 7 flash, 4 and 10 timeouts. A code not
     * listed, such as 9, gets no result field.
     */
    private String createPushInfo(String deviceID, String token, RectF faceRect,
                                  String faceBase64, int errorCode) throws JSONException {

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("token", token);
        jsonObject.put("device_id", deviceID);
        jsonObject.put("version", "4.1.3");
        // Action names are included only when action photos were actually saved.
        if (realActions != null && realActions.size() > 0) {
            JSONArray jsonArray = new JSONArray(this.realActions);
            jsonObject.put("actions", jsonArray);
        }
        switch (errorCode)
        {
            case 0:
                jsonObject.put("result", "Ok");
                // Photo and face rectangle are attached only when backLiveThresh is above zero.
                if (backLiveThresh > 0) {
                    jsonObject.put("photo", faceBase64);
                    jsonObject.put("face", createRectJson(faceRect));
                }
                break;
            case 1:
                jsonObject.put("result", "ForeLiveFail");
                jsonObject.put("message", "前端静默活体算法未通过");
                if (backLiveThresh > 0) {
                    jsonObject.put("photo", faceBase64);
                    jsonObject.put("face", createRectJson(faceRect));
                }
                break;
            case 2:
                jsonObject.put("result", "SdkInitError");
                jsonObject.put("message", "sdk初始化失败，请检查资源或设备运行环境");
                break;
            // Code 5 is worded from the last frame's face type: none or several faces give
            // FaceLost, anything else BadQuality.
            case 5:
                if (currentType == FaceType.HS_FACE_TYPE_NULL) {
                    jsonObject.put("result", "FaceLost");
                    jsonObject.put("message", "动作中检测不到人脸");
                } else if (currentType == FaceType.HS_FACE_TYPE_MULTI) {
                    jsonObject.put("result", "FaceLost");
                    jsonObject.put("message", "动作中检测到多人脸");
                } else {
                    jsonObject.put("result", "BadQuality");
                    jsonObject.put("message", "人脸检测异常失败");
                }
                break;
            case 6:
                jsonObject.put("result", "ActionFail");
                jsonObject.put("message", "动作与指令不匹配，请注意动作的速度和幅度");
                break;
            case 7:
                jsonObject.put("result", "CameraHacked");
                jsonObject.put("message", "闪光检测失败，请贴近屏幕并在较暗的环境下采集");
                break;
            // The flag set from the permission check separates a denied permission from a camera
            // that would not open.
            case 3:
                if (isUserRejectPermission) {
                    jsonObject.put("result", "UserReject");
                    jsonObject.put("message", "您未授权摄像头使用权限");
                } else {
                    jsonObject.put("result", "PoorBrowser");
                    jsonObject.put("message", "打开摄像头失败");
                }
                break;
            case 8:
                jsonObject.put("result", "SdkInitError");
                jsonObject.put("message", "sdk参数配置异常");
                break;
            // Timeouts are worded by the last face type. A valid face means the action was never
            // done; for a missing face, isNextAction chooses FaceLost over FaceNotFound. MASK,
            // GLASSES or a null type leave no result field.
            case 4:
            case 10:
                if (currentType == FaceType.HS_FACE_TYPE_NULL) {
                    if (isNextAction) {
                        jsonObject.put("result", "FaceLost");
                        jsonObject.put("message", "动作中检测不到人脸");
                    } else {
                        jsonObject.put("result", "FaceNotFound");
                        jsonObject.put("message", "未检测到人脸");
                    }
                } else if (currentType == FaceType.HS_FACE_TYPE_MULTI) {
                    if (isNextAction) {
                        jsonObject.put("result", "FaceLost");
                        jsonObject.put("message", "动作中检测到多人脸");
                    } else {
                        jsonObject.put("result", "FaceNotFound");
                        jsonObject.put("message", "持续检测到多个人脸");
                    }
                } else if (currentType == FaceType.HS_FACE_TYPE_VALID) {
                    jsonObject.put("result", "ActionTimeout");
                    jsonObject.put("message", "未在等待时间内采集到正确动作");
                } else if (currentType == FaceType.HS_FACE_TYPE_FAR) {
                    jsonObject.put("result", "BadQuality");
                    jsonObject.put("message", "采集时图像质量不佳，请靠近屏幕");
                } else if (currentType == FaceType.HS_FACE_TYPE_CLOSE) {
                    jsonObject.put("result", "BadQuality");
                    jsonObject.put("message", "采集时图像质量不佳，请远离屏幕");
                } else if (currentType == FaceType.HS_FACE_TYPE_LIGHT) {
                    jsonObject.put("result", "BadQuality");
                    jsonObject.put("message", "环境光线比较差，请到光线适中地方");
                } else if (currentType == FaceType.HS_FACE_TYPE_OCCLUSION) {
                    jsonObject.put("result", "BadQuality");
                    jsonObject.put("message", "采集时图像质量不佳，请确保脸部清晰无遮挡");
                } else if (currentType == FaceType.HS_FACE_TYPE_YAW) {
                    jsonObject.put("result", "BadQuality");
                    jsonObject.put("message", "采集时图像质量不佳，请摆正人脸姿态");
                } else if (currentType == FaceType.HS_FACE_TYPE_PITCH) {
                    jsonObject.put("result", "BadQuality");
                    jsonObject.put("message", "采集时图像质量不佳，请摆正人脸姿态");
                } else if (currentType == FaceType.HS_FACE_TYPE_ROLL) {
                    jsonObject.put("result", "BadQuality");
                    jsonObject.put("message", "采集时图像质量不佳，请摆正人脸姿态");
                } else if (currentType == FaceType.HS_FACE_TYPE_MOUTH_OPEN) {
                    jsonObject.put("result", "BadQuality");
                    jsonObject.put("message", "采集时图像质量不佳，请合上嘴巴");
                } else if (currentType == FaceType.HS_FACE_TYPE_EYES_CLOSE) {
                    jsonObject.put("result", "BadQuality");
                    jsonObject.put("message", "采集时图像质量不佳，请睁大眼睛");
                } else if (currentType == FaceType.HS_FACE_TYPE_OUTSIDE) {
                    jsonObject.put("result", "BadQuality");
                    jsonObject.put("message", "采集时图像质量不佳，请保持人脸居中");
                } else if (currentType == FaceType.HS_FACE_TYPE_MOVING) {
                    jsonObject.put("result", "BadQuality");
                    jsonObject.put("message", "采集时图像质量不佳，请保持静止");
                } else if (currentType == FaceType.HS_FACE_TYPE_BLUR) {
                    jsonObject.put("result", "BadQuality");
                    jsonObject.put("message", "采集时图像质量不佳，请保持画面清晰");
                }
                break;
        }
        return jsonObject.toString();
    }

    private JSONObject createRectJson(RectF faceRect) {

        // Float edges are cut toward zero, for example a left of 10.7 gives x 10 and a width of
        // 99.9 gives 99.
        JSONObject jsonObject = new JSONObject();
        try {
            int left = (int) faceRect.left;
            int top = (int) faceRect.top;
            int width = (int) faceRect.width();
            int height = (int) faceRect.height();
            jsonObject.put("x", left);
            jsonObject.put("y", top);
            jsonObject.put("width", width);
            jsonObject.put("height", height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Format is "app_android/<release>/<model>"; pushResult sends it as the user-agent header and
     * createLogInfo as userAgent.
     */
    private String getUserAgent() {

        StringBuilder sb = new StringBuilder();
        sb.append("app_android/");
        sb.append(Build.VERSION.RELEASE);
        sb.append("/");
        sb.append(Build.MODEL);
        return sb.toString();
    }

    /**
     * User agent plus "/" and ANDROID_ID, giving an id per device and app signing key; it goes
     * into the push body, the log and the video id hash.
     */
    private String getDeviceId_2() {

        StringBuilder sb = new StringBuilder();
        sb.append("app_android/");
        sb.append(Build.VERSION.RELEASE);
        sb.append("/");
        sb.append(Build.MODEL);
        sb.append("/");
        sb.append(getUUID());
        return sb.toString();
    }

    @SuppressLint("HardwareIds")
    private String getUUID() {
        // Reading the hardware-derived id needs the lint suppression above.
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // 解析错误码
    private String parseErrorCode(int errorCode) {

        // Gives the user text for codes 0 to 10 in the chosen language; any other value, such as
        // -1, gives an empty string.
        String errorMessage = "";
        if (errorCode == 0) {
            errorMessage = useEnglish ? "live detect pass" : "活体检测通过";
        } else if (errorCode == 1) {
            errorMessage = useEnglish ? "live detect fail" : "活体检测未通过";
        } else if (errorCode == 2) {
            errorMessage = useEnglish ? "live init fail" : "SDK初始化失败";
        } else if (errorCode == 3) {
            errorMessage = useEnglish ? "open camera fail" : "摄像头打开失败";
        } else if (errorCode == 4) {
            errorMessage = useEnglish ? "detect timeout fail" : "检测超时失败";
        } else if (errorCode == 5) {
            errorMessage = useEnglish ? "face detect error" : "人脸检测异常失败";
        } else if (errorCode == 6) {
            errorMessage = useEnglish ? "action is incorrect" : "动作不规范失败";
        } else if (errorCode == 7) {
            errorMessage = useEnglish ? "flash detect fail" : "闪光检测异常失败";
        } else if (errorCode == 8) {
            errorMessage = useEnglish ? "config parameter error" : "参数设置错误失败";
        } else if (errorCode == 9) {
            errorMessage = useEnglish ? "interrupt while detect" : "检测中断退出";
        } else if (errorCode == 10) {
            errorMessage = useEnglish ? "wait timeout fail" : "等待超时失败";
        }
        return errorMessage;
    }

    private void createProgressHUD() {

        // The spinner cannot be cancelled, so the user cannot dismiss it while an upload runs;
        // only dismissProgressHud closes it.
        progressHUD = (new ProgressHUD(this)).setStyle(ProgressHUD.Style.SPIN_INDETERMINATE);
        progressHUD.dialog.setCancelable(false);
        progressHUD.dialog.setOnCancelListener(null);
        progressHUD.indicatorMode = 1;
    }

    // 弹出一个提示框 提醒用户是否重新上传
    final void showAlert(String message, AlertSelectCallback callback) {

        // The dialog cannot be cancelled, so only its two buttons close it: the negative one calls
        // onAction(false), the resubmit one onAction(true).
        Context context = this;
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);//居中显示
        textView.setTextColor(Color.BLACK);
        textView.setText(message);
        textView.setPadding(15, 60, 15, 60);
        textView.setTextSize(17);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(textView);

        new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
        .setView(linearLayout)

        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                callback.onAction(false);
            }
        })

        .setPositiveButton("重新提交", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                callback.onAction(true);
            }
        })
        .setCancelable(false)
        .show();
    }

    public interface AlertSelectCallback{
        void onAction(boolean agree);
    }

    /**
     * status carries the server's error_code, empty if absent, or "HttpError" for transport and
     * parse failures; errorMessage is the text shown to the user.
     */
    public interface LivePushCallback{
        void onResult(boolean isPass, String status, String errorMessage);
    }

    /**
     * Receives the seconds left, then 0 on every later tick until the timer is cancelled.
     */
    public interface TimerDownCallback{
        void onResult(int index);
    }

    final void showProgressHud() {

        // Shows the dialog only when it is not already on screen, and clears the dismissed flag
        // first so the HUD counts as active.
        if (progressHUD != null) {
            boolean isVisible = progressHUD.dialog != null && progressHUD.dialog.isShowing();
            if (!isVisible) {
                progressHUD.dismissed = false;
                progressHUD.dialog.show();
            }
        }
    }

    final void dismissProgressHud() {

        if (progressHUD != null)
        {
            // The flag is set even when the dialog is left alone below.
            progressHUD.dismissed = true;

            // When the hosting activity is already finishing, the dialog is not dismissed here.
            if (progressHUD.context != null && !((Activity) progressHUD.context).isFinishing()) {
                if (progressHUD.dialog != null && progressHUD.dialog.isShowing()) {
                    progressHUD.dialog.dismiss();
                }
            }
        }
    }

    private void initHttpClient(boolean isHttps) {

        // Builds only one client per activity; later calls return at once. Read, write and connect
        // time out after 60 seconds each.
        if (okHttpClient != null) {
            return;
        }
        // https使用系统默认的证书与主机名校验
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .writeTimeout(60000, TimeUnit.MILLISECONDS)
                .connectTimeout(60000, TimeUnit.MILLISECONDS)
                .build();
    }

    private void startTimerDown(int timer, TimerDownCallback callback) {
        // An array cell lets the anonymous tasks change the count. With timer 3, ticks at 0, 1, 2
        // and 3 seconds report 3, 2, 1 and then 0.
        final int[] count = {timer};
        timerDown = new Timer();
        timerDown.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer runs on its own thread, so each tick is posted to the main thread before
                // it touches views.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (count[0] > 0) {
                            callback.onResult(count[0]);
                            count[0] --;
                        } else {
                            callback.onResult(0);
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    private void clearTimerDown() {
        // Cancelling stops future ticks; a tick already posted to the main thread can still run.
        if(timerDown != null) {
            timerDown.cancel();
            timerDown = null;
        }
    }

    /**
     * Recomputes the layout from setCameraSurface and initView after a configuration change, using
     * the same formulas. Here the prompt box is exactly as wide as the square, and the slider and
     * custom view are not moved.
     */
    private void updatePreviewSize() {
        RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams) facePreviewContainer.getLayoutParams();
        if (DisplayUtils.isLandscape(this)) {
            previewParams.height = getResources().getDisplayMetrics().heightPixels * 4 / 5;
            previewParams.width = previewParams.height * previewWidth / previewHeight;
        } else {
            previewParams.width = getResources().getDisplayMetrics().widthPixels / 5 * 3;
            previewParams.height = previewParams.width * previewHeight / previewWidth;
        }
        if (previewWidth == 720 && previewHeight == 1280) {
            previewParams.topMargin = getResources().getDisplayMetrics().heightPixels / 10;
        } else {
            previewParams.topMargin = getResources().getDisplayMetrics().heightPixels / 6;
        }
        previewParams.leftMargin = (getResources().getDisplayMetrics().widthPixels - previewParams.width) / 2;
        facePreviewContainer.setLayoutParams(previewParams);

        int rectW = previewParams.width;
        int rectL = previewParams.leftMargin;
        int rectT = previewParams.topMargin + (previewParams.height - rectW) / 2;
        if (DisplayUtils.isLandscape(this)) {
            rectW = previewParams.width * 3 / 4;
            rectL = previewParams.leftMargin + (previewParams.width - rectW) / 2;
            rectT = previewParams.topMargin + (previewParams.height - rectW) / 2;
        }

        layerView.drawHollowRect(new RectF(rectL, rectT, rectL + rectW, rectT + rectW));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) faceMaskRing.getLayoutParams();
        params.leftMargin = rectL - rectW / 10;
        params.width = params.height = rectW + rectW / 5;
        params.topMargin = rectT - (params.width - rectW) / 2;
        faceMaskRing.setLayoutParams(params);
        // 人脸识别动画环容器
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) faceRingContainer.getLayoutParams();
        containerParams.topMargin = rectT - 1;
        containerParams.leftMargin = rectL - 1;
        containerParams.width = containerParams.height = rectW + 2;
        faceRingContainer.setLayoutParams(containerParams);
        // 文字提示
        RelativeLayout.LayoutParams remindParams = (RelativeLayout.LayoutParams) faceRemindContainer.getLayoutParams();
        // Unlike initView, the prompt box here keeps the square's width and left edge instead of
        // widening it by half.
        remindParams.topMargin = rectT - rectW / 3;
        remindParams.width = rectW;
        remindParams.leftMargin = rectL;
        faceRemindContainer.setLayoutParams(remindParams);
    }

    private String getTimeDay() {
        // The date and time helpers below all format the current time in the default locale; only
        // the pattern differs.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return df.format(new Date());// new Date()为获取当前系统时间
    }

    private String getTimeMillis() {
        // Seventeen digits down to milliseconds; the end paths append it to the device id before
        // hashing it into a video id.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        return df.format(new Date());// new Date()为获取当前系统时间
    }

    private String getTimeInterval() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        return df.format(new Date());// new Date()为获取当前系统时间
    }

    private String getTimeMillisSp() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.getDefault());
        return df.format(new Date());// new Date()为获取当前系统时间
    }

    private String getTimeIntervalSp() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
        return df.format(new Date());// new Date()为获取当前系统时间
    }

    private String getTimeDayHour() {
        // Hour-resolution pattern, used as the "dir" of the log and the video upload so uploads
        // from the same hour share it.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH", Locale.getDefault());
        return df.format(new Date());// new Date()为获取当前系统时间
    }

    private String getTimeDaySp() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return df.format(new Date());// new Date()为获取当前系统时间
    }

    private String getVideoCachePath() {
        // getExternalFilesDir returns null when shared storage is unavailable, and requireNonNull
        // then throws, which would stop initFaceLiveSdk.
        final File videoFolder = getExternalFilesDir("HispLiveVideoFolder");
        String videoDir = Objects.requireNonNull(videoFolder).getPath();
        File fze = new File(videoDir);

        // An existing folder is emptied, so each online session deletes the previous session's
        // video before recording a new one.
        if(fze.exists())
        {
            FileUtils.clearDir(videoDir, false);
        }
        else {
            File fe = new File(videoDir);
            if (!fe.exists())
                fe.mkdirs();
        }
        return videoDir;
    }

    private String getPhotoCachePath() {
        // Same scheme as the video cache: earlier action photos are deleted each time this is
        // called.
        final File photoFolder = this.getExternalFilesDir("HispLivePhotoFolder");
        String photoDir = Objects.requireNonNull(photoFolder).getPath();
        File fze = new File(photoDir);
        if(fze.exists())
        {
            FileUtils.clearDir(photoDir, false);
        }
        else {
            File fe = new File(photoDir);
            if (!fe.exists())
                fe.mkdirs();
        }
        return photoDir;
    }

    private String data2Base64 (byte[]data)
    {
        // NO_WRAP gives one line with no newlines. Null or empty input returns null, which
        // createOssInfo and createLogInfo take as "no image".
        if (data != null && data.length > 0) {
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }
        return null;
    }

    public static String getRandomString(String random){
        try {
            // Hex SHA-256 of the UTF-8 input, 64 characters long; if the algorithm is missing the
            // input itself is returned.
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(random.getBytes(StandardCharsets.UTF_8));
            byte[] itemData = md.digest();
            return byte2HexSHA(itemData);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return random;
    }

    private static String byte2HexSHA(byte[] b) {
        // Two lowercase hex digits per byte: 0x0A gives "0a" through the zero pad, and -1 gives
        // "ff" because of the 0xFF mask.
        StringBuilder builder = new StringBuilder();
        for (byte aB : b) {
            String tmp = Integer.toHexString(aB & 0xFF);
            if (tmp.length() == 1) {
                builder.append("0");
            }
            builder.append(tmp);
        }
        return builder.toString();
    }

    /// 将数字串打乱后取前count位
    private StringBuilder randomArray(String source, int count) {
        // Shuffles the digits of a numeric string and returns the first count of them, for example
        // "12345" and 3 might give "524". Non-numeric input gives an empty builder, and count must
        // not exceed the digit count or arraycopy throws.
        StringBuilder builder = new StringBuilder();
        int[] digits;
        if (Validator.isNumeric(source)) {
            source.replace(" ", "");
            int length = source.length();
            digits = new int[length];
            for (int i = 0; i < length; i++) {
                digits[i] = Integer.parseInt(source.substring(i, i + 1));
            }
        } else {
            digits = null;
        }
        if (digits == null) {
            return builder;
        }
        Random random = new Random();
        // Fisher-Yates: position i swaps with a random index from 0 to i, so every order is
        // equally likely.
        for (int i = digits.length - 1; i >= 0; i--) {
            int index = random.nextInt(i + 1);
            int tmp = digits[index];
            digits[index] = digits[i];
            digits[i] = tmp;
        }
        int[] picked = new int[count];
        System.arraycopy(digits, 0, picked, 0, count);
        for (int i = 0; i < count; i++) {
            builder.append(picked[i]);
        }
        return builder;
    }

    private static byte[] readFromAssets(Context context, String fileName) {
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            // Reads available bytes in a single read call. An empty asset, or any exception,
            // returns null.
            int available = inputStream.available();
            if (available > 0) {
                byte[] data = new byte[available];
                inputStream.read(data);
                inputStream.close();
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String createLogInfo(String requestId, String deviceID, String status,
                                 String errorMessage, RectF faceRect, String faceBase64, long costMills,
                                 float liveScore, String videoId, String dir) {

        // Builds the JSON log body. requestId carries the auth token passed in, and
        // responseInfo.requestParam embeds the whole request JSON.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("requestId", requestId);
            jsonObject.put("sdkVersion", "3.2.4");
            jsonObject.put("captureRequest", "app");
            jsonObject.put("version", "4.1.3");
            jsonObject.put("status", status);
            jsonObject.put("videoId", videoId);
            jsonObject.put("dir", dir);
            if (faceBase64 != null) {
                jsonObject.put("image", faceBase64);
            }
            JSONObject detailInfo = new JSONObject();
            if (faceRect != null) {
                detailInfo.put("face", createRectJson(faceRect));
            }
            // A score of 0, as the reason-based paths pass, leaves liveScore out.
            if (liveScore > 0) {
                detailInfo.put("liveScore", liveScore);
            }
            detailInfo.put("error", errorMessage);
            detailInfo.put("costMs", costMills);
            detailInfo.put("deviceId", deviceID);
            detailInfo.put("userAgent", getUserAgent());
            detailInfo.put("selectCamera", 0);
            detailInfo.put("requestParam", requestJson);

            jsonObject.put("responseInfo", detailInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void showResultView(boolean isPass, boolean success, String message) {
        // Shown after the server verdict. Success counts down 3 seconds, failure 5 with the
        // message; the exit button and the end of the countdown both call liveListener and finish,
        // and the exit button stops the timer first.
        faceResultContainer.setVisibility(View.VISIBLE);
        faceResultExitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearTimerDown();
                if (liveListener != null) {
                    liveListener.onResult(isPass, message);
                }
                finish();
            }
        });

        // The success view sets no message text; message is only passed on to the listener.
        if (success) {
            faceResultTitle.setText("采集成功");
            faceResultShow.setImageResource(getResources().getIdentifier("htjc_success_icon", "drawable", getPackageName()));
            faceResultTime.setText("3");
            startTimerDown(3, new TimerDownCallback() {
                @Override
                public void onResult(int index) {
                    if (index > 0) {
                        faceResultTime.setText(String.valueOf(index));
                    } else {
                        clearTimerDown();
                        if (liveListener != null) {
                            liveListener.onResult(isPass, message);
                        }
                        finish();
                    }
                }
            });

        } else {
            faceResultTitle.setText("采集失败");
            faceResultMessage.setText(message);
            faceResultShow.setImageResource(getResources().getIdentifier("htjc_fail_icon", "drawable", getPackageName()));
            faceResultTime.setText("5");
            startTimerDown(5, new TimerDownCallback() {
                @Override
                public void onResult(int index) {
                    if (index > 0) {
                        faceResultTime.setText(String.valueOf(index));
                    } else {
                        clearTimerDown();
                        if (liveListener != null) {
                            liveListener.onResult(isPass, message);
                        }
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reached only when the manifest lets the activity handle the change itself; otherwise the
        // system recreates it and onCreate lays out again.
        super.onConfigurationChanged(newConfig);

        Log.i(TAG, "newConfig.screenHeightDp:" + newConfig.screenHeightDp
        + ", newConfig.screenWidthDp:" + newConfig.screenWidthDp);

        Log.i(TAG, "screenHeight:" + getResources().getDisplayMetrics().widthPixels
                + ", screenWidth:" + getResources().getDisplayMetrics().heightPixels);

        updatePreviewSize();
    }

    /**
     * Builds the detector from the parsed settings, then pushes detection limits to the native
     * library as strings. If construction throws, the session ends with code 2 and liveCamera
     * stays null, which skips the rest.
     */
    private void initFaceLiveSdk() {

        try {
            SessionConfig config = new SessionConfig();
            // Camera id "0" is the back camera and "1" the front one, as isCameraBack chooses.
            config.cameraId = isCameraBack ? "0" : "1";
            config.previewHeight = previewHeight;
            config.previewWidth = previewWidth;

            // Offline records video only when the config gave a path; online it always records to
            // a new timestamped file in a cleared cache folder.
            if (isOfflineMode) {
                if (this.localVideoPath != null) {
                    config.videoPath = localVideoPath;
                    config.videoBitRate = videoBitRate;
                }
                liveCamera = new LiveDetector2(this, "dravelin_lic_for_hisp", signKey, config);
            } else {
                localVideoPath = getVideoCachePath() +
                        File.separator + System.currentTimeMillis() + ".mp4";
                config.videoPath = localVideoPath;
                config.videoBitRate = videoBitRate;
                liveCamera = new LiveDetector2(this, "dravelin_lic_for_hisp",
                        "YOUR_SIGN_KEY", config);
            }

            // 录像开始/结束回调
            if (liveCamera.mediaRecorder != null) {
                // Only when a recorder exists does this activity get onRecorderStart and
                // onRecorderFinish; without one, results are delivered at once from update and
                // endAction.
                liveCamera.mediaRecorder.eventHandler = this;
            }
        } catch (LiveSdkException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            if (isOfflineMode) {
                notThroughWithReasonOffline(2);
            } else {
                notThroughWithReason(2);
            }
        }

        if (liveCamera != null) {
            // With highQualityPixel false the eye-distance range is 80 to 180. Multi-face and
            // mouth-open checks are always on.
            DetectConfig detectConfig = new DetectConfig();
            int mc = highQualityPixel ? 120 : 80;
            detectConfig.minEyeDist = mc;
            detectConfig.maxEyeDist = highQualityPixel ? 280 : 180;
            detectConfig.checkMouthOpen = true;
            detectConfig.checkMultiFace = true;
            detectConfig.checkOcclusion = checkOcclusion;
            detectConfig.openActionMutex = openActionMutex;
            detectConfig.openLightLive = openLightLive;
            detectConfig.liveQualityThresh = liveQualityThresh;
            detectConfig.lightGuardHook = openLightLive && flashThresh > 0;
            detectConfig.colorNumber = colorNumber;
            detectConfig.guideTimeout = guideTimeout;
            detectConfig.roiLeft = 30;
            detectConfig.roiTop = 30;
            detectConfig.roiRight = 30;
            detectConfig.roiBottom = 30;

            // 将检测参数写入活体检测库，无效值使用默认值
            LiveDetector detector = liveCamera.detector;
            // Defaults replace bad values: min 0 or less becomes 80, a max not above min becomes
            // 180, and an ROI margin of 0 or less becomes 30.
            int minEyeDist = detectConfig.minEyeDist > 0 ? detectConfig.minEyeDist : 80;
            int maxEyeDist = detectConfig.maxEyeDist > detectConfig.minEyeDist ? detectConfig.maxEyeDist : 180;
            int roiLeft = detectConfig.roiLeft <= 0 ? 30 : detectConfig.roiLeft;
            int roiRight = detectConfig.roiRight <= 0 ? 30 : detectConfig.roiRight;
            int roiTop = detectConfig.roiTop <= 0 ? 30 : detectConfig.roiTop;
            int roiBottom = detectConfig.roiBottom > 0 ? detectConfig.roiBottom : 30;
            // The library takes allow flags, the inverse of the check flags: checkOcclusion true
            // sends allow_face_occlusion 0.
            int allowFaceOcclusion = !detectConfig.checkOcclusion ? 1 : 0;
            int allowMouthOpen = !detectConfig.checkMouthOpen ? 1 : 0;
            int allowManyFace = !detectConfig.checkMultiFace ? 1 : 0;
            // 1 only when the light check is on and flashThresh is above zero; offline, where
            // flashThresh is 0, it sends 0.
            int lightGuardHook = detectConfig.lightGuardHook ? 1 : 0;
            float qualityThresh = detectConfig.liveQualityThresh;
            // These four settings go to the Java detector object rather than the native config.
            detector.openLightLive = detectConfig.openLightLive;
            detector.openActionMutex = detectConfig.openActionMutex;
            detector.colorNumber = detectConfig.colorNumber;
            detector.guideTimeout = detectConfig.guideTimeout;
            THIDLiveDetectLibrary library = THIDLiveDetectLibrary.INSTANCE;
            // Every value is passed as a string, for example minEyeDist 80 becomes "80" and a
            // threshold 0.65 becomes "0.65".
            library.setLiveConfig("min_eye_dist", String.valueOf(minEyeDist));
            library.setLiveConfig("max_eye_dist", String.valueOf(maxEyeDist));
            library.setLiveConfig("roi_left", String.valueOf(roiLeft));
            library.setLiveConfig("roi_top", String.valueOf(roiTop));
            library.setLiveConfig("roi_right", String.valueOf(roiRight));
            library.setLiveConfig("roi_bottom", String.valueOf(roiBottom));
            library.setLiveConfig("allow_wear_mask", String.valueOf(1));
            library.setLiveConfig("allow_many_face", String.valueOf(allowManyFace));
            library.setLiveConfig("allow_wear_glasses", String.valueOf(1));
            library.setLiveConfig("allow_mouth_open", String.valueOf(allowMouthOpen));
            library.setLiveConfig("allow_face_occlusion", String.valueOf(allowFaceOcclusion));
            library.setLiveConfig("light_guard_hook", String.valueOf(lightGuardHook));
            library.setLiveConfig("live_quality_thresh", String.valueOf(qualityThresh));
            library.setLiveConfig("mouth_open_thresh", String.valueOf(0.3f));
            library.setLiveConfig("live_check_quickly", String.valueOf(1));
        }
    }

    /**
     * Called once per analysed frame. It updates the prompts and remembers the frame, may end the
     * session on face loss after the first action, then acts on the detector's verdict.
     */
    @Override
    public void update(FrameResult result, DetectState state)
    {
        showRemindWithType(result.faceType);

        currentType = result.faceType;
        currentBitmap = result.bitmap;

        // Face loss ends the session only after the first action and only when the matching check
        // is on; during the first action these states only show tips.
        if (isNextAction) {
            if (result.faceType == FaceType.HS_FACE_TYPE_NULL && checkNoneFace) {
                if (liveCamera != null) {
                    liveCamera.stop();
                }
                liveErrorCode = 5;
                // While recording, the verdict waits for onRecorderFinish, which reads
                // liveErrorCode; otherwise it is delivered now.
                if (!isVideoRecordStart) {
                    if (isOfflineMode) {
                        notThroughWithReasonOffline(5);
                    } else {
                        notThroughWithReason(5);
                    }
                }
            } else if (result.faceType == FaceType.HS_FACE_TYPE_MULTI && checkMultiFace) {
                if (liveCamera != null) {
                    liveCamera.stop();
                }
                liveErrorCode = 5;
                if (!isVideoRecordStart) {
                    if (isOfflineMode) {
                        notThroughWithReasonOffline(5);
                    } else {
                        notThroughWithReason(5);
                    }
                }
            }
        }

        // Each terminal state follows one pattern: stop the camera, record a code, then report at
        // once unless recording has started.
        if (state == DetectState.FaceBad) {
            if (liveCamera != null) {
                liveCamera.stop();
            }
            liveErrorCode = 5;
            if (!isVideoRecordStart) {
                if (isOfflineMode) {
                    notThroughWithReasonOffline(5);
                } else {
                    notThroughWithReason(5);
                }
            }
        } else if (state == DetectState.FlashBad) {
            if (liveCamera != null) {
                liveCamera.stop();
            }
            liveErrorCode = 7;
            if (!isVideoRecordStart) {
                if (isOfflineMode) {
                    notThroughWithReasonOffline(7);
                } else {
                    notThroughWithReason(7);
                }
            }
        } else if (state == DetectState.Live) {
            // For Live and NotLive the frame is kept in mFaceQuality, because the deferred path
            // needs its score, rectangle and image.
            if (liveCamera != null) {
                liveCamera.stop();
            }
            liveErrorCode = 0;
            if (!isVideoRecordStart) {
                if (isOfflineMode) {
                    throughWithResultOffline(result);
                } else {
                    throughWithResult(result);
                }
            } else {
                mFaceQuality = result;
            }

        } else if (state == DetectState.NotLive) {
            if (liveCamera != null) {
                liveCamera.stop();
            }
            liveErrorCode = 1;
            if (!isVideoRecordStart) {
                if (isOfflineMode) {
                    notThroughWithResultOffline(result);
                } else {
                    notThroughWithResult(result);
                }
            } else {
                mFaceQuality = result;
            }
        }
    }

    /**
     * Paints the background with the colour the detector asks for, from the online or offline
     * palette.
     */
    @Override
    public void readyLight(LightColor color)
    {
        if (layerView != null) {
            if (isOfflineMode) {
                layerView.updateBgColor(parseLightColorOffline(color));
            } else {
                layerView.updateBgColor(parseLightColorOnline(color));
            }
        }
    }

    /**
     * Plays the sound, shows the prompt and marks which action is running. If Nod is first,
     * isNextAction is false during Nod and true for every later action.
     */
    @Override
    public void beginAction(ActionType action)
    {
        playActionMusic(action);
        doDetectAnimation(action);
        isNextAction = (action != firstAction);
        doingAction = action;
    }

    @Override
    public void endAction(ActionType action, ActionResult result)
    {
        // On a pass, timed actions end the ring, show the tick and clear the prompt. Still only
        // gets sound if it equals previousAction, and a photo.
        if (result == ActionResult.ActionPass) {
            if (action != ActionType.Still) {
                endProgressBar();
                startSucceedAnim();
                remindText.setText("");
            }

            // Clip ids 13 and 33 play after the second-to-last action, 12 and 32 after every other
            // timed action, with the same English offset of 20.
            if(previousAction != null && action == previousAction){
                audioPlayer.schedulePlay(useEnglish ? 33 : 13);
            }else if(action != ActionType.Still){
                audioPlayer.schedulePlay(useEnglish ? 32 : 12);
            }

            if (saveActionFolder != null) {

                // The photo comes from the most recent frame seen by update, so it shows the
                // moment the action was judged as passed.
                byte[] imageData = Bitmap2Jpeg(currentBitmap, 80);
                saveAction(action, imageData);
            }
        } else if (result == ActionResult.ActionTimeout) {
            if (liveCamera != null) {
                liveCamera.stop();
            }
            // A FaceGuide timeout is the wait timeout, code 10; a timeout in any real action is
            // code 4.
            if (action == ActionType.FaceGuide) {
                liveErrorCode = 10;
            } else {
                liveErrorCode = 4;
            }
            if (!isVideoRecordStart) {
                if (isOfflineMode) {
                    if (action == ActionType.FaceGuide) {
                        notThroughWithReasonOffline(10);
                    } else {
                        notThroughWithReasonOffline(4);
                    }
                } else {
                    if (action == ActionType.FaceGuide) {
                        notThroughWithReason(10);
                    } else {
                        notThroughWithReason(4);
                    }
                }
            }
        } else if (result == ActionResult.ActionMutex) {
            if (liveCamera != null) {
                liveCamera.stop();
            }
            liveErrorCode = 6;
            if (!isVideoRecordStart) {
                if (isOfflineMode) {
                    notThroughWithReasonOffline(6);
                } else {
                    notThroughWithReason(6);
                }
            }
        }
    }

    /**
     * From here on, end paths defer their verdict to onRecorderFinish.
     */
    @Override
    public void onRecorderStart() {
        isVideoRecordStart = true;
        Log.i(TAG, "onRecorderStart");
    }

    /**
     * Delivers the deferred verdict from liveErrorCode: 0 and 1 use the stored frame, and every
     * other code goes to the reason-based path. A still unset -1 reaches it as is.
     */
    @Override
    public void onRecorderFinish() {
        Log.i(TAG, "onRecorderFinish");
        if (liveErrorCode == 0) {
            if (isOfflineMode) {
                throughWithResultOffline(mFaceQuality);
            } else {
                throughWithResult(mFaceQuality);
            }
        } else if (liveErrorCode == 1) {
            if (isOfflineMode) {
                notThroughWithResultOffline(mFaceQuality);
            } else {
                notThroughWithResult(mFaceQuality);
            }
        } else {
            if (isOfflineMode) {
                notThroughWithReasonOffline(liveErrorCode);
            } else {
                notThroughWithReason(liveErrorCode);
            }
        }
    }

    /**
     * Online NotLive path with a frame. After teardown it uploads the photo, action images and
     * video through OSS; only if that succeeds does it post the code 1 verdict, show or report the
     * server's answer, and send the logs.
     */
    private void notThroughWithResult(FrameResult result) {

        if (!isFinishStart) {
            isFinishStart = true;
            releaseProgressBar();
            stopSucceedAnim();
            releaseAudioPlayer();
            releaseFaceLiveSdk();
            try {
                showProgressHud();
                long endTime = System.currentTimeMillis();
                long costMills = endTime - startTimeMills;
                // Score, rectangle and image are captured now, because the lambdas below run later
                // on the main thread.
                float livenessScore = result.liveScore;
                RectF faceRect = new RectF(result.x, result.y,
                        result.x + result.width, result.y + result.height);
                String faceBase64 = data2Base64(result.imageData);

                int errorCode = 1;
                // The body is built before any upload so a retry in pushResult sends exactly the
                // same JSON.
                String pushInfo = createPushInfo(getDeviceId_2(), authToken, faceRect, faceBase64, errorCode);

                ArrayList<OSSLiveBean> ossLiveBeans = createOssInfo(errorCode, faceBase64);

                uploadResultToOSS(ossLiveBeans, (isSuccess, ossMessage) -> {
                    if(isSuccess){
                        pushResult(uploadURL, pushInfo, new LivePushCallback() {
                            @Override
                            public void onResult(boolean isPass, String retCode, String errorMessage) {
                                // The server's isPass is passed through, although the local
                                // verdict was a failure.
                                if (showFailResult) {
                                    showResultView(isPass, false, errorMessage);
                                } else {
                                    if (liveListener != null) {
                                        liveListener.onResult(isPass, errorMessage);
                                    }
                                    finish();
                                }

                                // Logs are sent only when uploadLog is an http(s) URL. The video
                                // goes first, under a hashed id, and the JSON log refers to it by
                                // that id and dir.
                                if (urlValid(logURL)) {
                                    String varDir = getTimeDayHour();
                                    String videoId = getRandomString(getDeviceId_2() + getTimeMillis());
                                    uploadVideoLog(captureVideoURL, videoId, varDir);
                                    String log = createLogInfo(authToken, getDeviceId_2(),
                                            retCode, errorMessage + ossMessage,
                                            faceRect, faceBase64, costMills, livenessScore, videoId, varDir);
                                    uploadLog(logURL, log);
                                }
                            }
                        });
                    }else{
                        // On OSS failure the push is skipped, the user gets a fixed retry message
                        // and the activity finishes; the log uploads already queued on
                        // okHttpClient still run, with status SystemError.
                        if (liveListener != null) {
                            liveListener.onResult(false, "上传失败，请稍后重试");
                        }
                        finish();
                        if (urlValid(logURL)) {
                            String varDir = getTimeDayHour();
                            String videoId = getRandomString(getDeviceId_2() + getTimeMillis());
                            uploadVideoLog(captureVideoURL, videoId, varDir);
                            String log = createLogInfo(authToken, getDeviceId_2(),
                                    "SystemError", ossMessage, faceRect,
                                    faceBase64, costMills, livenessScore, videoId, varDir);
                            uploadLog(logURL, log);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Online Live path, the same sequence as notThroughWithResult with code 0, but the shown
     * result follows the server's isPass: a server rejection shows the failure view if
     * showFailResult is set.
     */
    private void throughWithResult(FrameResult result) {

        if (!isFinishStart) {
            isFinishStart = true;
            releaseProgressBar();
            stopSucceedAnim();
            releaseAudioPlayer();
            releaseFaceLiveSdk();

            try {
                showProgressHud();
                long endTime = System.currentTimeMillis();
                long costMills = endTime - startTimeMills;
                float livenessScore = result.liveScore;
                RectF faceRect = new RectF(result.x, result.y,
                        result.x + result.width, result.y + result.height);
                String faceBase64 = data2Base64(result.imageData);

                int errorCode = 0;
                String pushInfo = createPushInfo(getDeviceId_2(), authToken, faceRect, faceBase64, errorCode);

                ArrayList<OSSLiveBean> ossLiveBeans = createOssInfo(errorCode, faceBase64);

                uploadResultToOSS(ossLiveBeans, (isSuccess, ossMessage) -> {
                    if(isSuccess){
                        pushResult(uploadURL, pushInfo, new LivePushCallback() {
                            @Override
                            public void onResult(boolean isPass, String retCode, String errorMessage) {
                                if (isPass) {
                                    if (showSuccessResult) {
                                        showResultView(true, true, errorMessage);
                                    } else {
                                        if (liveListener != null) {
                                            liveListener.onResult(true, errorMessage);
                                        }
                                        finish();
                                    }
                                } else {
                                    if (showFailResult) {
                                        showResultView(false, false, errorMessage);
                                    } else {
                                        if (liveListener != null) {
                                            liveListener.onResult(false, errorMessage);
                                        }
                                        finish();
                                    }
                                }

                                if (urlValid(logURL)) {
                                    String varDir = getTimeDayHour();
                                    String videoId = getRandomString(getDeviceId_2() + getTimeMillis());
                                    uploadVideoLog(captureVideoURL, videoId, varDir);
                                    String log = createLogInfo(authToken, getDeviceId_2(),
                                            retCode, errorMessage + ossMessage,
                                            faceRect, faceBase64, costMills, livenessScore, videoId, varDir);
                                    uploadLog(logURL, log);
                                }
                            }
                        });
                    }else{
                        if (liveListener != null) {
                            liveListener.onResult(false, "上传失败，请稍后重试");
                        }
                        finish();
                        if (urlValid(logURL)) {
                            String varDir = getTimeDayHour();
                            String videoId = getRandomString(getDeviceId_2() + getTimeMillis());
                            uploadVideoLog(captureVideoURL, videoId, varDir);
                            String log = createLogInfo(authToken, getDeviceId_2(),
                                    "SystemError", ossMessage, faceRect,
                                    faceBase64, costMills, livenessScore, videoId, varDir);
                            uploadLog(logURL, log);
                        }
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Online path for failures without a usable verdict frame, such as timeouts, face loss or
     * setup errors. The image comes from the last frame seen, and the push body carries only the
     * code.
     */
    private void notThroughWithReason(int errorCode) {

        if (!isFinishStart) {
            isFinishStart = true;
            releaseProgressBar();
            stopSucceedAnim();
            releaseAudioPlayer();
            releaseFaceLiveSdk();

            try {
                showProgressHud();
                long endTime = System.currentTimeMillis();
                // If onResume never ran, as after an init failure in onCreate, startTimeMills is 0
                // and costMs is reported as 0.
                long costMills = 0;
                if (startTimeMills > 0) {
                    costMills = endTime - startTimeMills;
                }
                final long finalCostMills = costMills;

                // Null when no frame arrived; the OSS list then leaves out the live photo and the
                // log leaves out the image.
                byte[] imageData = Bitmap2Jpeg(currentBitmap, 80);

                // Saves the photo of the action that was running, so a failed action's image is
                // uploaded with the rest.
                if (saveActionFolder != null) {
                    saveAction(doingAction, imageData);
                }
                String faceBase64 = data2Base64(imageData);
                String pushInfo =createPushInfo(getDeviceId_2(), authToken, null, null, errorCode);

                ArrayList<OSSLiveBean> ossLiveBeans = createOssInfo(errorCode, faceBase64);

                uploadResultToOSS(ossLiveBeans, (isSuccess, ossMessage) -> {
                    if(isSuccess){
                        pushResult(uploadURL, pushInfo, new LivePushCallback() {
                            @Override
                            public void onResult(boolean isPass, String retCode, String errorMessage) {
                                if (showFailResult) {
                                    showResultView(isPass, false, errorMessage);
                                } else {
                                    if (liveListener != null) {
                                        liveListener.onResult(isPass, errorMessage);
                                    }
                                    finish();
                                }

                                if (urlValid(logURL)) {
                                    String varDir = getTimeDayHour();
                                    String videoId = getRandomString(getDeviceId_2() + getTimeMillis());
                                    uploadVideoLog(captureVideoURL, videoId, varDir);
                                    String log = createLogInfo(authToken, getDeviceId_2(),
                                            retCode, errorMessage + ossMessage, null,
                                            faceBase64, finalCostMills, 0, videoId, varDir);
                                    uploadLog(logURL, log);
                                }
                            }
                        });
                    }else{
                        if (liveListener != null) {
                            liveListener.onResult(false, "上传失败，请稍后重试");
                        }
                        finish();
                        if (urlValid(logURL)) {
                            String varDir = getTimeDayHour();
                            String videoId = getRandomString(getDeviceId_2() + getTimeMillis());
                            uploadVideoLog(captureVideoURL, videoId, varDir);
                            String log = createLogInfo(authToken, getDeviceId_2(),
                                    "SystemError", ossMessage, null,
                                    faceBase64, finalCostMills, 0, videoId, varDir);
                            uploadLog(logURL, log);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Offline pass: after teardown the listener gets success with the verdict frame's image data,
     * then the activity finishes.
     */
    private void throughWithResultOffline(FrameResult result) {

        if (!isFinishStart) {
            isFinishStart = true;
            releaseProgressBar();
            stopSucceedAnim();
            releaseAudioPlayer();
            releaseFaceLiveSdk();

            if (offlineListener != null) {
                OfflineLiveResult offlineLiveResult = new OfflineLiveResult();
                offlineLiveResult.success = true;
                offlineLiveResult.message = "采集成功";
                offlineLiveResult.signImage = result.imageData;
                offlineListener.onResult(offlineLiveResult);
            }

            finish();
        }
    }

    /**
     * Offline NotLive: failure with the code 1 text, still carrying the frame's image data.
     */
    private void notThroughWithResultOffline(FrameResult result) {

        if (!isFinishStart) {
            isFinishStart = true;
            releaseProgressBar();
            stopSucceedAnim();
            releaseAudioPlayer();
            releaseFaceLiveSdk();

            if (offlineListener != null) {
                OfflineLiveResult offlineLiveResult = new OfflineLiveResult();
                offlineLiveResult.success = false;
                offlineLiveResult.message = parseErrorCode(1);
                offlineLiveResult.signImage = result.imageData;
                offlineListener.onResult(offlineLiveResult);
            }

            finish();
        }
    }

    /**
     * Offline failure with no frame: the text comes from parseErrorCode and signImage is null.
     */
    private void notThroughWithReasonOffline(int errorCode) {

        if (!isFinishStart) {
            isFinishStart = true;
            releaseProgressBar();
            stopSucceedAnim();
            releaseAudioPlayer();
            releaseFaceLiveSdk();

            if (offlineListener != null) {
                OfflineLiveResult offlineLiveResult = new OfflineLiveResult();
                offlineLiveResult.success = false;
                offlineLiveResult.message = parseErrorCode(errorCode);
                offlineLiveResult.signImage = null;
                offlineListener.onResult(offlineLiveResult);
            }

            finish();
        }
    }

    /**
     * Inverse of parseActions' names, so photo files match the "action" values in
     * portraitPutOssUrls. MoveNear and MoveFar both become DistanceControl.
     */
    private String stringFromAction(ActionType type) {

        if (type == ActionType.Still) {
            return "LookFront";
        } else if (type == ActionType.Nod) {
            return "NodHead";
        } else if (type == ActionType.Shake) {
            return "ShakeHead";
        } else if (type == ActionType.Blink) {
            return "BlinkEye";
        } else if (type == ActionType.OpenMouth) {
            return "OpenMouth";
        } else if (type == ActionType.LookUp) {
            return "LookUp";
        } else if (type == ActionType.LookDown) {
            return "LookDown";
        } else if (type == ActionType.LookLeft) {
            return "LookLeft";
        } else if (type == ActionType.LookRight) {
            return "LookRight";
        } else if (type == ActionType.MoveNear) {
            return "DistanceControl";
        } else if (type == ActionType.MoveFar) {
            return "DistanceControl";
        } else if (type == ActionType.FaceGuide) {
            return "FaceGuide";
        } else {
            return "Idle";
        }
    }

    /**
     * Writes hisp_action_<name>.jpg, for example Still gives hisp_action_LookFront.jpg. A repeated
     * action overwrites its file but is listed again in realActions; FaceGuide, Idle and null data
     * are skipped.
     */
    private void saveAction(ActionType type, byte[]imageData) {
        if (imageData != null) {
            if (type != ActionType.Idle && type != ActionType.FaceGuide) {
                String actionName = stringFromAction(type);
                String actionFile = saveActionFolder + File.separator
                        + "hisp_action_" + actionName + ".jpg";
                realActions.add(actionName);
                writeBytesToDisk(imageData, actionFile);
            }
        }
    }

    /**
     * Fire-and-forget JSON POST; the outcome is only logged, and the response is closed to release
     * the connection.
     */
    private void uploadLog(String logURL, String log) {

        RequestBody body = (RequestBody) RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), log);

        Request requestPost = new Request
                .Builder()
                .url(logURL)
                .post(body)
                .build();

        okHttpClient.newCall(requestPost).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.i(TAG, "log upload fail " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, final Response response){

                if(response.isSuccessful()){
                    Log.i(TAG, "log upload ok");
                }
                response.close();
            }
        });
    }

    /**
     * Multipart upload of the session video with videoId and dir as form fields. localVideoPath
     * must be non-null, since new File(null) throws; online it is always set in initFaceLiveSdk.
     */
    private void uploadVideoLog(String captureVideoURL, String videoId, String varDir) {

        File videoFile = new File(localVideoPath);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("videoId", videoId);
        builder.addFormDataPart("dir", varDir);
        RequestBody fileBody = RequestBody.create(MediaType.parse("video/mp4"), videoFile);
        builder.addFormDataPart("file", videoFile.getName(), fileBody);
        RequestBody body = builder.build();

        Request requestPost = new Request
                .Builder()
                .url(captureVideoURL)
                .post(body)
                .build();
        okHttpClient.newCall(requestPost).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.i(TAG, "video upload fail: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, final Response response){

                if(response.isSuccessful()){
                    Log.i(TAG, "video upload ok");
                }
                response.close();
            }
        });
    }

    /// 以追加方式写入一行文本
    private void writeTextToDisk(String data, String filePath) {
        // Appends the text and a CRLF using the platform's default charset; errors are printed,
        // never thrown.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath, true);
            fos.write(data.getBytes());
            fos.write("\r\n".getBytes());
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overwrites the file in one write; any error is only printed, so a missing photo file shows
     * up only when the OSS upload cannot find it.
     */
    private static void writeBytesToDisk(byte[]data, String filePath) {
        try {
            FileOutputStream fos = new FileOutputStream(filePath);
            fos.write(data);
            fos.flush();
            fos.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    // 上传检测结果
    final void pushResult(String pushURL, String pushInfo, LivePushCallback callback) {
        // Posts the verdict JSON with the user-agent header; every outcome reaches callback on the
        // main thread. The server must answer with "success" and "error_msg", while "error_code"
        // is optional.
        RequestBody body = (RequestBody) RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), pushInfo);

        Request requestPost = new Request
                .Builder()
                .url(pushURL)
                .post(body)
                .addHeader("user-agent", getUserAgent())
                .build();

        okHttpClient.newCall(requestPost).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // 在IO线程中，更新UI需要切换到主线程

                runOnUiThread(new Runnable() {
                    // A network failure offers a resubmit dialog. Resubmit calls pushResult again
                    // with the same body and callback; cancel reports HttpError with the exception
                    // text.
                    @Override
                    public void run() {
                        dismissProgressHud();
                        String tip;
                        // Connection failures are recognized by this text in the exception message
                        // and get a hint with the URL; other messages are shown as they are.
                        if (e.getMessage() != null && e.getMessage().contains("failed to connect to")) {
                            tip = "请检查请求接口地址是否本地可访问!\n地址:" + pushURL;
                        } else {
                            tip = e.getMessage();
                        }
                        showAlert(tip, new AlertSelectCallback(){
                            @Override
                            public void onAction(boolean repush) {
                                if (repush) {
                                    pushResult(pushURL, pushInfo, callback);
                                } else {
                                    callback.onResult(false, "HttpError", e.getMessage());
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // The body is read here on the network thread, because string() blocks and the
                // response must be closed before switching threads.
                final boolean isSuccessful = response.isSuccessful();
                final int code = response.code();
                String bodyString = null;
                IOException readError = null;
                try {
                    if (isSuccessful) {
                        bodyString = Objects.requireNonNull(response.body()).string();
                    }
                } catch (IOException e) {
                    readError = e;
                }
                // Closed before the hop to the main thread; the body text is already held in
                // bodyString.
                response.close();
                final String responseBody = bodyString;
                final IOException responseError = readError;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        dismissProgressHud();
                        if (responseError != null) {
                            responseError.printStackTrace();
                            callback.onResult(false, "HttpError", responseError.getMessage());
                            return;
                        }
                        try {
                            if(isSuccessful) {
                                // A missing "success" or "error_msg", or a body that is not JSON,
                                // throws and is reported as HttpError with the parse message.
                                JSONObject jsonObject = new JSONObject(responseBody);
                                boolean isSuccess = jsonObject.getBoolean("success");
                                String errorMessageField = "error_msg";
                                String errorCodeField = "error_code";
                                String retErrorMessage = jsonObject.getString(errorMessageField);
                                String retErrorCode = "";
                                if (jsonObject.has(errorCodeField)) {
                                    retErrorCode = jsonObject.getString(errorCodeField);
                                }
                                if (isSuccess) {
                                    callback.onResult(true, retErrorCode, retErrorMessage);
                                }
                                else {
                                    callback.onResult(false, retErrorCode, retErrorMessage);
                                }
                            } else {
                                // A non-2xx reply is reported as HttpError with the URL and
                                // status, for example ", code = 500" after the URL.
                                String message = pushURL + " ,code = " + code;
                                callback.onResult(false, "HttpError", message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onResult(false, "HttpError", e.getMessage());
                        }
                    }
                });
            }
        });
    }

    private void uploadResultToOSS(ArrayList<OSSLiveBean> ossLiveBeans, HSOSSHelper.OssPutCallback callback) {

        // Moves the helper's answer to the main thread. The spinner is closed here only on
        // failure; on success it stays until pushResult finishes.
        ossHelper.putOssData(ossLiveBeans, (isSuccess, message) -> runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                if (isSuccess) {
                    callback.onResult(true, message);
                } else {
                    dismissProgressHud();
                    callback.onResult(false, message);
                }
            }
        }));
    }

    /**
     * Lists uploads in order: live photo, then one entry per configured action photo, then the
     * video. The list may be empty when none of the URLs are set.
     */
    private ArrayList<OSSLiveBean> createOssInfo(int errorCode, String faceBase64) {

        ArrayList<OSSLiveBean> ossLiveBeans = new ArrayList<>(0);

        // The live photo is added only when there is both a target URL and an image.
        if (livePortraitPutUrl != null && livePortraitPutUrl.length() > 0) {
            if (faceBase64 != null) {
                OSSLiveBean bean = new OSSLiveBean();
                bean.type = "livePhoto";
                bean.url = livePortraitPutUrl;
                bean.image64 = faceBase64;
                ossLiveBeans.add(bean);
            }
        }

        if (actionOssUrls != null && actionOssUrls.length() > 0) {
            for (int i = 0; i < actionOssUrls.length(); i++) {
                try {
                    JSONObject jsonObject = actionOssUrls.getJSONObject(i);
                    OSSLiveBean bean = new OSSLiveBean();
                    bean.type = jsonObject.getString("action");
                    bean.url = jsonObject.getString("url");
                    // The path is built from the configured action name whether or not that photo
                    // was saved; it matches saveAction's names only when the name equals
                    // stringFromAction's output.
                    bean.path = saveActionFolder +
                            File.separator +
                            "hisp_action_" +
                            bean.type + ".jpg";

                    ossLiveBeans.add(bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The video entry points at localVideoPath, the file the recorder wrote during this
        // session.
        if (videoPutOssUrl != null && videoPutOssUrl.length() > 0) {
            OSSLiveBean bean = new OSSLiveBean();
            bean.type = "liveVideo";
            bean.url = videoPutOssUrl;
            bean.path = localVideoPath;
            ossLiveBeans.add(bean);
        }

        return ossLiveBeans;
    }

}
