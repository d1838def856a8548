/*
 * Runs face liveness detection over camera frames on a background thread and reports each outcome
 * to a listener on the main thread. The constructor copies model assets to app storage,
 * initialises the native library and starts DetectThread. DetectThread's run loop converts the
 * shared CameraFrame to RGB and passes it either to a single-shot check or to an action state
 * machine. Worker results are posted as Messages with what codes 1 to 4, and handleMessage turns
 * them into update, beginAction, endAction and readyLight calls. For live or not-live results, the
 * face image is packed with its rect and landmarks into an AES-encrypted, digest-signed payload,
 * which is optionally wrapped again with a key derived from the session and license keys.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.dravelin.live.vl.sdk.THIDFaceLiveResult;
import com.dravelin.live.vl.sdk.THIDFacePoint;
import com.dravelin.live.vl.sdk.THIDFaceRect;
import com.dravelin.live.vl.sdk.THIDLiveDetectLibrary;
import com.dravelin.live.vl.sdk.THIDPoint;
import com.sun.jna.Memory;
import com.sun.jna.Pointer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import sign.ActionResult;
import sign.CameraFrame;
import sign.FaceType;
import sign.LightColor;
import sign.ActionType;
import sign.LiveSdkException;
import sign.DetectState;

/**
 * Acts as the Handler.Callback for its own main-looper handler, so every Message built in
 * DetectThread is decoded here on the UI thread.
 */
public class LiveDetector implements Handler.Callback {
    public static final String TAG = "kl4";

    /**
     * Bound to the main looper in the constructor; DetectThread posts all of its results through
     * it.
     */
    public Handler handler;
    /**
     * handleMessage casts this to LiveDetector2.SessionListener, so whatever is stored here must
     * be of that type when a message arrives.
     */
    public LiveEventHandler detectListener = null;
    public DetectThread detectThread = null;
    /**
     * Loop condition for DetectThread.run; setting it false ends the thread after the frame in
     * progress.
     */
    public boolean detecting = false;
    /**
     * Either this or openLightLive routes frames to detectFrame instead of detectSingleFrame.
     */
    public boolean hasActions = false;
    /**
     * Also turns on flash-color stepping when the current action code is 1.
     */
    public boolean openLightLive = false;
    public boolean openActionMutex = false;
    public int colorNumber = 0;
    /**
     * When true, detectFrame passes flash 1 to the native call once stepIndex is above 0.
     */
    public boolean flashSupported = false;
    public int state = 0;
    /**
     * Milliseconds allowed for the face-guide action (code 12); zero or less turns that timeout
     * off.
     */
    public int guideTimeout = 0;
    /**
     * Sixteen native random bytes held as a string; its UTF-8 bytes become the AES IV of the
     * license layer, and its reverse goes into that packet's header.
     */
    public String sessionKey = null;
    /**
     * Stays null when the constructor receives "HISPLIVE", and null or empty skips the second
     * wrapping layer in buildEncryptedPayload.
     */
    public String licenseKey = null;

    /**
     * Order matters here. Models must be on disk before liveInit reads modelPath, and the handler
     * and thread are created only after init returns 0, so a thrown LiveSdkException leaves no
     * worker running. A null licenseKey passes the ASCII check and leaves license wrapping off.
     */
    public LiveDetector(Context context, String appKey, String licenseKey) throws LiveSdkException {
        // 记录版本号
        Log.i(TAG, "SDKInfo = android-D20250225-V4.1.3");
        
        // Models sit under the app files directory; because copyAssets skips files that already
        // exist, later constructions reuse the copies.
        String modelPath = context.getFilesDir().getAbsolutePath() + File.separator + "HSFaceData";
        try {
            // Any IOException or LiveSdkException from copying, including a missing or empty asset
            // folder, is replaced by one generic storage message.
            copyAssets(context, "HSFaceData", modelPath);
        } catch (Exception e) {
            throw new LiveSdkException("copy models failed, please check storage cache");
        }
        
        // The root check runs before the license check, so a flagged device reports that error
        // even when the license is also bad.
        if (!RootDetector.isDeviceSafe()) {
            throw new LiveSdkException("the device is unsafe");
        } else if (licenseKey != null && !isAscii(licenseKey)) {
            // Error code 1 is thrown for a license containing any character at or above 128.
            throw new LiveSdkException(1);
        } else {
            // Returns null when the preference was never written, and that null is passed on as
            // the debug log path.
            String logPath = PreferenceManager.getDefaultSharedPreferences(context).getString("HSFaceLiveLogPath", null);
            THIDLiveDetectLibrary.INSTANCE.setLiveConfig("debug_log_path", logPath);
            THIDLiveDetectLibrary.INSTANCE.setLiveConfig("release_date", "20250225");
            THIDLiveDetectLibrary.INSTANCE.setLiveConfig("target_platform", "android");
            
            // A non-zero native result is rethrown unchanged as the LiveSdkException code.
            int result = THIDLiveDetectLibrary.INSTANCE.liveInit(modelPath, appKey, "HISPLIVE");
            Log.i(TAG, "liveInit = " + result);
            if (result != 0) {
                throw new LiveSdkException(result);
            } else {
                if (!"HISPLIVE".equals(licenseKey)) {
                    this.licenseKey = licenseKey;
                }
                // Generated once here, so every payload this detector wraps uses the same session
                // key and the same header bytes.
                this.sessionKey = this.generateSessionKey();
                // The main looper means every listener callback from handleMessage runs on the UI
                // thread, even though detection runs on DetectThread.
                this.handler = new Handler(Looper.getMainLooper(), this);
                this.startLiveThread();
            }
        }
    }

    /**
     * detecting is set before start so that run does not exit at once. running starts false, so
     * the loop spins without detecting until both running and frameAvailable are set.
     */
    public final void startLiveThread() {
        this.detecting = true;
        this.detectThread = new DetectThread();
        this.detectThread.running = false;
        this.detectThread.start();
    }

    /**
     * Flat copy: only the top-level entries of assetsPath are copied, with no recursion, and a
     * file that already exists is never overwritten. An asset folder with no entries throws
     * LiveSdkException.
     */
    public final void copyAssets(Context context, String assetsPath, String targetPath) throws IOException, LiveSdkException {
        String[] list = context.getAssets().list(assetsPath);
        if (list != null && list.length > 0) {
            File dir = new File(targetPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            for (String fileName : list) {
                File file = new File(targetPath + File.separator + fileName);
                if (!file.exists()) {
                    InputStream is = context.getAssets().open(assetsPath + File.separator + fileName);
                    FileOutputStream fos = new FileOutputStream(file);
                    // Copies in 1 KB chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[1024];

                    int len;
                    while((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }

                    fos.flush();
                    is.close();
                    fos.close();
                }
            }

        } else {
            throw new LiveSdkException("can not find assets file");
        }
    }

    /**
     * As an int, -128 is 0xFFFFFF80, so any set bit above the low seven marks a non-ASCII char.
     * For example, 'A' (65) gives 0 and passes, while 'é' (233) gives 128 and fails. An empty
     * string returns true.
     */
    public final boolean isAscii(String str) {
        for(int i = 0; i < str.length(); ++i) {
            int chr = str.charAt(i);
            if ((chr & -128) != 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * The native call fills the 16 bytes, which are then decoded with the platform default charset
     * into the session string.
     */
    public final String generateSessionKey() {
        byte[] buffer = new byte[16];
        THIDLiveDetectLibrary.INSTANCE.getRandomKey(buffer, 16);
        return new String(buffer, 0, 16);
    }

    /**
     * Decodes what: 1 is a frame update with arg1 as the liveness code, 2 begins the action in
     * obj, 3 ends that action with arg1 as the result code, and 4 announces a light color.
     * Returning false lets the Handler also run its own handleMessage, which does nothing for a
     * plain Handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            FrameResult frameResult = (FrameResult)msg.obj;
            DetectState liveness;
            // The arg1 codes come from the detect methods: 1 live, 2 not live, 3 face bad
            // (including a face that jumped), 4 flash bad, and anything else means wait.
            if (msg.arg1 == 1) {
                liveness = DetectState.Live;
            } else if (msg.arg1 == 2) {
                liveness = DetectState.NotLive;
            } else if (msg.arg1 == 3) {
                liveness = DetectState.FaceBad;
            } else if (msg.arg1 == 4) {
                liveness = DetectState.FlashBad;
            } else {
                liveness = DetectState.Wait;
            }
            
            if (this.detectListener != null) {
                LiveDetector2.SessionListener listener = (LiveDetector2.SessionListener) this.detectListener;
                if (listener.liveEventHandler != null) {
                    listener.liveEventHandler.update(frameResult, liveness);
                }
                
                // In video-file mode each frame with a valid face is counted in cameraIndex, and
                // the recorder tasks start on the third such frame.
                if (listener.detector.isVideoFile) {
                    if (frameResult.faceType == FaceType.HS_FACE_TYPE_VALID) {
                        listener.detector.cameraIndex++;
                    }
                    
                    // Equality with 3 together with the started flag makes this block run once;
                    // later valid frames push cameraIndex past 3.
                    if (listener.detector.cameraIndex == 3 && listener.detector.mediaRecorder != null) {
                        ActionSession recorder = listener.detector.mediaRecorder;
                        if (!recorder.started) {
                            Executor executor = listener.detector.executor;
                            try {
                                SensorTask accelTask = recorder.accelTask;
                                // Each task's thread is started and its active flag set before the
                                // executor runs it.
                                accelTask.thread.start();
                                accelTask.active.set(true);
                                executor.execute(accelTask);
                                // audioEnabled gates both the gyro task and the audio task, not
                                // audio alone.
                                if (recorder.audioEnabled) {
                                    SensorTask gyroTask = recorder.gyroTask;
                                    gyroTask.thread.start();
                                    gyroTask.active.set(true);
                                    executor.execute(gyroTask);
                                    AudioRecorderTask audioTask = recorder.audioRecorder;
                                    audioTask.recorder.startRecording();
                                    audioTask.active.set(true);
                                    executor.execute(audioTask);
                                }
                                recorder.started = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                // On failure the tasks are marked inactive, but started is still
                                // set to true, so later frames do not retry the start.
                                recorder.accelTask.active.set(false);
                                if (recorder.audioEnabled) {
                                    recorder.gyroTask.active.set(false);
                                    recorder.audioRecorder.active.set(false);
                                }
                                recorder.started = true;
                            }
                        }
                    }
                }
            }
        } else if (msg.what == 2) {
            ActionType action = (ActionType)msg.obj;
            if (this.detectListener != null) {
                LiveDetector2.SessionListener listener = (LiveDetector2.SessionListener) this.detectListener;
                if (listener.liveEventHandler != null) {
                    listener.liveEventHandler.beginAction(action);
                }
            }
        } else if (msg.what == 3) {
            ActionType action = (ActionType)msg.obj;
            ActionResult result;
            // The arg1 codes: 1 pass, 2 mutex, 3 timeout, anything else wait.
            if (msg.arg1 == 1) {
                result = ActionResult.ActionPass;
            } else if (msg.arg1 == 2) {
                result = ActionResult.ActionMutex;
            } else if (msg.arg1 == 3) {
                result = ActionResult.ActionTimeout;
            } else {
                result = ActionResult.ActionWait;
            }
            
            if (this.detectListener != null) {
                LiveDetector2.SessionListener listener = (LiveDetector2.SessionListener) this.detectListener;
                if (listener.liveEventHandler != null) {
                    listener.liveEventHandler.endAction(action, result);
                }
            }
        } else if (msg.what == 4) {
            LightColor lightColor = (LightColor)msg.obj;
            if (this.detectListener != null) {
                LiveDetector2.SessionListener listener = (LiveDetector2.SessionListener) this.detectListener;
                if (listener.liveEventHandler != null) {
                    listener.liveEventHandler.readyLight(lightColor);
                }
            }
        }
        
        return false;
    }

    /**
     * Worker that owns the per-session detection state. frameSource, frameAvailable and running
     * are its hand-off with whatever supplies frames, while the action fields are changed only
     * inside its detect methods.
     */
    public class DetectThread extends Thread {
        /**
         * Filled by the frame supplier; run reads data, width, height, format, rotation and mirror
         * from it.
         */
        public final CameraFrame frameSource = new CameraFrame();
        /**
         * Set when frameSource holds a new frame and cleared by run after detection, so the same
         * frame is not detected twice.
         */
        public boolean frameAvailable = false;
        public boolean running = false;
        /**
         * Planned action steps in order. Each entry's client ordinal is matched to an action code,
         * its port is that action's timeout, and its timeout field is the pause before the action
         * begins.
         */
        public final ArrayList<ConnectionConfig> actionSteps = new ArrayList<>(0);
        /**
         * Index into actionSteps of the current step; a value of -1 turns off the face-jump check
         * in detectFrame.
         */
        public int stepIndex;
        /**
         * Current native action code. 0 is the pause between steps, 12 is the face guide, 13 is
         * set after the last step, and other codes are the actions listed in actionFromCode.
         */
        public int actionType;
        /**
         * Code of the step that the pause (actionType 0) is waiting to begin.
         */
        public int nextAction;
        /**
         * Wall-clock milliseconds at which the current action or pause began; every timeout is
         * measured from this value.
         */
        public long actionStartTime;
        /**
         * Flash colors for action 1, stepped by flashIndex. A flashColor of 0 means the next frame
         * advances to the next entry.
         */
        public int[] flashSequence;
        public int flashIndex;
        public int flashColor;
        /**
         * Rect from the previous frame, compared with the new one to detect a face that jumped.
         */
        public THIDFaceRect lastFaceRect = new THIDFaceRect();
        /**
         * Both JSON fields must be set from the same native result before buildEncryptedPayload
         * reads them.
         */
        public JSONObject faceRectJson;
        public JSONObject facePointJson;

        /**
         * Linear search of actionSteps by action code that returns the matching step's port as
         * milliseconds. With no match, or with an empty list, the result is 8000. Example: with
         * steps Nod (port 5000) and Blink (port 6000), Blink's code gives 6000.
         */
        public final int timeoutForAction(int action) {
            int timeout = 8000;
            for (ConnectionConfig step : this.actionSteps) {
                if (action == step.client.ordinal()) {
                    timeout = step.port;
                    break;
                }
            }
            return timeout;
        }

        /**
         * Builds the signed, encrypted image bytes, or returns null on any failure. The JSON holds
         * the current face rect and landmarks and is AES/CBC encrypted with an IV and key fetched
         * from the native library. The 32-byte slot before the ciphertext first holds a
         * placeholder hash, then a SHA-256 over the encoded image without the embedded payload,
         * plus the plain JSON.
         */
        public final byte[] buildEncryptedPayload(Bitmap frame) {
            JSONObject data = new JSONObject();
            try {
                data.put("sdkVer", "Android-4.1.3");
                data.put("faceRect", this.faceRectJson);
                data.put("facePoint", this.facePointJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            byte[] encryptedData = null;
            try {
                // The token is read back from the JSON, so it carries the same sdkVer string.
                String token = "IVL-" + data.getString("sdkVer") + ";";
                // time is added after the token is built and before serialising, so the encrypted
                // JSON and the JSON hashed later share one timestamp.
                data.put("time", PayloadUtils.timestamp());
                String jsonData = data.toString();

                Pointer ivPtr = new Memory(64L);
                // dequeueKeyType writes into the 64-byte buffer and returns how many bytes to read
                // back. The type 1 result is used as the IV and the type 2 result as the key, both
                // as Base64 text; flag 2 is Base64.NO_WRAP.
                byte[] ivBytes = ivPtr.getByteArray(0L, THIDLiveDetectLibrary.INSTANCE.dequeueKeyType(ivPtr, 1));
                byte[] ivArray = Base64.decode(ivBytes, 2);

                Pointer keyPtr = new Memory(64L);
                byte[] keyBytes = keyPtr.getByteArray(0L, THIDLiveDetectLibrary.INSTANCE.dequeueKeyType(keyPtr, 2));
                byte[] aesKey = Base64.decode(keyBytes, 2);

                byte[] jsonBytes = jsonData.getBytes(StandardCharsets.UTF_8);
                
                // 使用AES加密
                SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey, "AES");
                // AES rejects keys that are not 16, 24 or 32 bytes long, and CBC needs a 16-byte
                // IV; either failure lands in the outer catch and yields null.
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(ivArray));
                encryptedData = cipher.doFinal(jsonBytes);
                
                // Layout: 32 digest bytes followed by the ciphertext.
                byte[] result = new byte[encryptedData.length + 32];
                byte[] hash;

                // This first hash only fills the slot so that the payload reaches its final
                // length; its bytes are overwritten below.
                try {
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    digest.update(PayloadUtils.timestamp().getBytes(StandardCharsets.UTF_8));
                    hash = digest.digest();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A zero-filled slot serves equally well, since only its length matters at
                    // this stage.
                    hash = new byte[32];
                }

                System.arraycopy(hash, 0, result, 0, 32);
                System.arraycopy(encryptedData, 0, result, 32, encryptedData.length);

                String payload = token + Base64.encodeToString(result, 2);
                // encodeImage returns image bytes that carry the payload string; the search below
                // finds where that string sits.
                byte[] image = PayloadUtils.encodeImage(frame, payload);
                byte[] payloadBytes = payload.getBytes(StandardCharsets.UTF_8);

                // Find where the payload was embedded in the encoded image (-1 if absent)
                int offset = -1;
                // Byte-by-byte search for the first full match; offset stays -1 when nothing
                // matches.
                for (int start = 0; start < image.length - payloadBytes.length; ++start) {
                    boolean matches = true;
                    for (int index = 0; index < payloadBytes.length; ++index) {
                        if (image[start + index] != payloadBytes[index]) {
                            matches = false;
                            break;
                        }
                    }
                    if (matches) {
                        offset = start;
                        break;
                    }
                }

                // Sign the image without the payload together with the plain JSON, then patch the payload in place
                MessageDigest imageDigest = MessageDigest.getInstance("SHA-256");
                // With offset still -1 this update throws, and the catch makes the method return
                // null.
                imageDigest.update(image, 0, offset);
                // Hashes the bytes that follow the embedded payload.
                imageDigest.update(image, offset + payloadBytes.length, image.length - offset - payloadBytes.length);
                imageDigest.update(jsonData.getBytes(StandardCharsets.UTF_8));
                // Only the 32-byte prefix changes, and Base64 length depends only on byte count,
                // so signedPayload has exactly payloadBytes.length bytes and overwrites the
                // embedded copy in place. Example: 32 plus 48 ciphertext bytes make 80 bytes,
                // which is 108 Base64 chars in both versions.
                System.arraycopy(imageDigest.digest(), 0, result, 0, 32);
                String signedPayload = token + Base64.encodeToString(result, 2);
                byte[] signedBytes = signedPayload.getBytes(StandardCharsets.UTF_8);
                System.arraycopy(signedBytes, 0, image, offset, payloadBytes.length);
                encryptedData = image;
            } catch (Exception e) {
                e.printStackTrace();
                encryptedData = null;
            }

            // The second layer runs only when a license key is set. If encryptedData is already
            // null, this block throws inside its try and the result stays null.
            if (LiveDetector.this.licenseKey != null && LiveDetector.this.licenseKey.length() > 0) {
                String license = LiveDetector.this.licenseKey;
                String session = LiveDetector.this.sessionKey;

                try {
                    // The frame is "IVS", then the data, then "IVS" reversed, so wrapped is 6
                    // bytes longer than the data.
                    byte[] wrapped = new byte[encryptedData.length + "IVS".length() + ("IVS").length()];
                    System.arraycopy("IVS".getBytes(StandardCharsets.UTF_8), 0, wrapped, 0, ("IVS").length());
                    System.arraycopy(encryptedData, 0, wrapped, ("IVS").length(), encryptedData.length);
                    StringBuilder marker = new StringBuilder("IVS");
                    String reversedMarker = marker.reverse().toString();
                    System.arraycopy(reversedMarker.getBytes(StandardCharsets.UTF_8), 0, wrapped, ("IVS").length() + encryptedData.length, ("IVS").length());
                    // The key is the 16 bytes at even positions 0, 2, ..., 30 of SHA-256(session +
                    // license).
                    String keySource = session + license;
                    byte[] keySourceBytes = keySource.getBytes(StandardCharsets.UTF_8);
                    byte[] key = null;

                    try {
                        MessageDigest digest = MessageDigest.getInstance("SHA-256");
                        byte[] keyHash = digest.digest(keySourceBytes);
                        key = new byte[16];

                        for(int index = 0; index < 16; ++index) {
                            key[index] = keyHash[index * 2];
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The session string's UTF-8 bytes serve as the IV for PayloadUtils.encrypt.
                    byte[] iv = session.getBytes(StandardCharsets.UTF_8);
                    byte[] encrypted = PayloadUtils.encrypt(wrapped, key, iv);
                    // Packet layout: bytes 0 to 2 are the marker, byte 3 is the format byte 2,
                    // bytes 4 to 19 are the reversed session, and the ciphertext starts at byte
                    // 20. The 16-byte copy needs at least 16 UTF-8 bytes from the reversed
                    // session, or it throws and the result is null.
                    byte[] packet = new byte[encrypted.length + 3 + 1 + 16];
                    byte[] version = {2};
                    String reversedSession = (new StringBuilder(session)).reverse().toString();
                    byte[] reversedSessionBytes = reversedSession.getBytes(StandardCharsets.UTF_8);
                    System.arraycopy("IVS".getBytes(StandardCharsets.UTF_8), 0, packet, 0, ("IVS").length());
                    System.arraycopy(version, 0, packet, ("IVS").length(), 1);
                    System.arraycopy(reversedSessionBytes, 0, packet, ("IVS").length() + 1, 16);
                    System.arraycopy(encrypted, 0, packet, ("IVS").length() + 1 + 16, encrypted.length);
                    encryptedData = packet;
                } catch (Exception e) {
                    e.printStackTrace();
                    encryptedData = null;
                }
            }

            return encryptedData;
        }

        public final void detectFrame(byte[] frameBytes, int width, int height) {
            THIDFaceLiveResult result = new THIDFaceLiveResult();
            FrameResult frameResult = new FrameResult();
            // Flash is requested only after the first step, and only when flashSupported is true.
            int flash = this.stepIndex > 0 && LiveDetector.this.flashSupported ? 1 : 0;
            
            THIDLiveDetectLibrary.INSTANCE.liveDetectFrame(
                    frameBytes, width, height, this.actionType, flash, result);
            
            frameResult.faceType = this.faceTypeFromCode(result.faceInspector.faceType);
            frameResult.x = result.faceInspector.faceRect.x;
            frameResult.y = result.faceInspector.faceRect.y;
            frameResult.width = result.faceInspector.faceRect.width;
            frameResult.height = result.faceInspector.faceRect.height;
            // The preview bitmap is built from the input frame for every status.
            frameResult.bitmap = this.toBitmap(frameBytes, width, height);
            Message msg;

            boolean needCheck;

            // Status 0 means detection is still in progress; statuses 4 and 6 send no update here
            // but drive the action logic below.
            if (result.liveStatus == 0) {
                msg = LiveDetector.this.handler.obtainMessage();
                msg.obj = frameResult;
                msg.what = 1;
                // A stepIndex of -1 skips the jump check and reports plain waiting.
                if (this.stepIndex != -1) {
                    THIDFaceRect rect = result.faceInspector.faceRect;
                    needCheck = false;
                    THIDPoint center = this.faceCenter(rect);
                    THIDPoint lastCenter = this.faceCenter(this.lastFaceRect);
                    float deltaX = lastCenter.x - center.x;
                    float deltaY = lastCenter.y - center.y;
                    double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                    // Updated before the comparison result is used, so the next status-0 frame
                    // compares against this one.
                    this.lastFaceRect = rect;

                    // A face that jumped more than half its width since the last frame is reported as bad
                    label72: {
                        // While the previous center is at the origin, as with an all-zero rect,
                        // there is nothing to compare against.
                        if (lastCenter.x != 0.0F || lastCenter.y != 0.0F) {
                            needCheck = true;
                        }

                        // Example: previous center (100,100); a new rect at x 90, y 150, width 40,
                        // height 40 has center (110,170). The distance sqrt(100+4900) ≈ 70.7
                        // exceeds 20, so arg1 becomes 3.
                        if (needCheck && distance > rect.width * 0.5D) {
                            needCheck = true;
                            break label72;
                        }

                        needCheck = false;
                    }

                    if (needCheck) {
                        msg.arg1 = 3;
                    } else {
                        msg.arg1 = 0;
                    }
                } else {
                    msg.arg1 = 0;
                }

                LiveDetector.this.handler.sendMessage(msg);
            } else if (result.liveStatus == 1) {
                // Status 1 supplies a native RGB image of result.width by result.height at 3 bytes
                // per pixel, and that image, not the input frame, is what gets encrypted.
                byte[] pixelBytes = result.data.getByteArray(0L, result.width * result.height * 3);
                Bitmap bitmap = this.toBitmap(pixelBytes, 
                        result.width,result.height);
                // The rect and landmark JSON are refreshed before buildEncryptedPayload reads
                // them.
                this.faceRectJson = this.rectToJson(result.faceInspector.faceRect);
                this.facePointJson = this.pointsToJson(result.faceInspector.facePoint);
                frameResult.liveScore = result.liveScore;
                frameResult.imageData = this.buildEncryptedPayload(bitmap);
                msg = LiveDetector.this.handler.obtainMessage();
                msg.obj = frameResult;
                msg.what = 1;
                msg.arg1 = 1;
                LiveDetector.this.handler.sendMessage(msg);
            } else if (result.liveStatus == 2) {
                byte[] pixels = result.data.getByteArray(0L, result.width * result.height * 3);
                Bitmap alive = this.toBitmap(
                        pixels, result.width, result.height);
                this.faceRectJson = this.rectToJson(result.faceInspector.faceRect);
                this.facePointJson = this.pointsToJson(result.faceInspector.facePoint);
                frameResult.liveScore = result.liveScore;
                frameResult.imageData = this.buildEncryptedPayload(alive);
                msg = LiveDetector.this.handler.obtainMessage();
                msg.obj = frameResult;
                msg.what = 1;
                msg.arg1 = 2;
                LiveDetector.this.handler.sendMessage(msg);
            } else if (result.liveStatus == 3) {
                msg = LiveDetector.this.handler.obtainMessage();
                msg.obj = frameResult;
                msg.what = 1;
                msg.arg1 = 3;
                LiveDetector.this.handler.sendMessage(msg);
            } else if (result.liveStatus == 5) {
                msg = LiveDetector.this.handler.obtainMessage();
                msg.obj = frameResult;
                msg.what = 1;
                msg.arg1 = 4;
                LiveDetector.this.handler.sendMessage(msg);
            }

            int status = result.liveStatus;
            FaceType faceType = frameResult.faceType;
            long timestamp = System.currentTimeMillis();

            // 处理不同的活体状态
            if (this.actionType == 1 && LiveDetector.this.openLightLive) {
                if (this.flashColor == 0) {
                    // Action 1 with light liveness runs the flash sequence. A flashColor of 0
                    // advances flashIndex, and while the index is inside the sequence, the native
                    // flash color is set and readyLight follows. For example, entry 3 announces
                    // LightGreen, and codes outside 1 to 5 announce LightNone.
                    this.flashIndex += 1;
                    if (this.flashIndex < this.flashSequence.length) {
                        this.flashColor = this.flashSequence[this.flashIndex];
                        THIDLiveDetectLibrary.INSTANCE.setFlashColor(this.flashColor);
                        
                        msg = LiveDetector.this.handler.obtainMessage();
                        msg.what = 4;
                        int color = this.flashColor;
                        LightColor light;
                        if (color == 1) {
                            light = LightColor.LightWhite;
                        } else if (color == 2) {
                            light = LightColor.LightRed;
                        } else if (color == 3) {
                            light = LightColor.LightGreen;
                        } else if (color == 4) {
                            light = LightColor.LightBlue;
                        } else if (color == 5) {
                            light = LightColor.LightPurple;
                        } else {
                            light = LightColor.LightNone;
                        }

                        msg.obj = light;
                        LiveDetector.this.handler.sendMessage(msg);
                    }
                } else if (timestamp - this.actionStartTime > timeoutForAction(actionType)) {
                    // The timeout is checked only while a color is showing, using the step's port
                    // value.
                    msg = LiveDetector.this.handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = this.actionFromCode(actionType);
                    msg.arg1 = 3;
                    LiveDetector.this.handler.sendMessage(msg);
                } else if (status == 6) {
                    // If this is not yet the last color, clearing flashColor makes the next frame
                    // advance.
                    if (this.flashIndex < this.flashSequence.length - 1) {
                        this.flashColor = 0;
                    }

                    // Once the last color is done, the action passes and the detector either
                    // pauses before the next step or moves to code 13 after the final step.
                    if (this.flashIndex == this.flashSequence.length - 1) {
                        msg = LiveDetector.this.handler.obtainMessage();
                        msg.what = 3;
                        msg.obj = this.actionFromCode(this.actionType);
                        msg.arg1 = 1;
                        LiveDetector.this.handler.sendMessage(msg);
                        if (this.stepIndex < this.actionSteps.size() - 1) {
                            this.actionType = 0;
                            this.nextAction = this.actionSteps.get(this.stepIndex + 1).client.ordinal();
                            this.actionStartTime = System.currentTimeMillis();
                        }

                        if (this.stepIndex == this.actionSteps.size() - 1) {
                            this.actionType = 13;
                            this.nextAction = 13;
                            this.actionStartTime = System.currentTimeMillis();
                        }
                    }
                }
            } else if (this.actionType == 12) {
                // The face guide waits for status 6 before starting the first or next step from
                // actionSteps.
                if (status == 6) {
                    // Moving past the end of actionSteps leaves actionType at 12 and sends no
                    // begin message.
                    ++this.stepIndex;
                    if (this.stepIndex < this.actionSteps.size()) {
                        this.actionType = this.actionSteps.get(this.stepIndex).client.ordinal();
                        this.actionStartTime = System.currentTimeMillis();
                        msg = LiveDetector.this.handler.obtainMessage();
                        msg.what = 2;
                        msg.obj = this.actionFromCode(this.actionType);
                        msg.arg1 = 0;
                        LiveDetector.this.handler.sendMessage(msg);
                    }
                } else if (LiveDetector.this.guideTimeout > 0 && timestamp - this.actionStartTime > 
                        LiveDetector.this.guideTimeout) {
                    // Enforced only when guideTimeout is positive.
                    msg = LiveDetector.this.handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = this.actionFromCode(this.actionType);
                    msg.arg1 = 3;
                    LiveDetector.this.handler.sendMessage(msg);
                }
            } else if (this.actionType == 0) {
                // Pause between steps. It ends once a valid face is present and more than the next
                // step's timeout field has passed since the pause began, or 1000 ms if no step
                // matches. Example: a next step with timeout 1500 starts on the first valid-face
                // frame after 1.5 s.
                if (faceType == FaceType.HS_FACE_TYPE_VALID) {
                    // actionStartTime is not reset by frames without a valid face, so those frames
                    // still count toward the pause.
                    long duration = timestamp - this.actionStartTime;
                    int timeout = 1000;
                    Iterator<ConnectionConfig> iterator = this.actionSteps.iterator();

                    while(iterator.hasNext()) {
                        ConnectionConfig config = iterator.next();
                        if (this.nextAction == config.client.ordinal()) {
                            timeout = config.timeout;
                            break;
                        }
                    }

                    if (duration > (long)timeout) {
                        ++this.stepIndex;
                        if (this.stepIndex < this.actionSteps.size()) {
                            this.actionType = this.actionSteps.get(this.stepIndex).client.ordinal();
                            this.actionStartTime = System.currentTimeMillis();
                            msg = LiveDetector.this.handler.obtainMessage();
                            msg.what = 2;
                            msg.obj = this.actionFromCode(this.actionType);
                            msg.arg1 = 0;
                            LiveDetector.this.handler.sendMessage(msg);
                        }
                        return;
                    }
                }
            } else if (timestamp - this.actionStartTime > this.timeoutForAction(this.actionType)) {
                // For any other action code the deadline is checked first, so a frame reporting 6
                // after the deadline still yields a timeout. The action stays current, so each
                // later frame past the deadline sends another timeout message.
                msg = LiveDetector.this.handler.obtainMessage();
                msg.what = 3;
                msg.obj = this.actionFromCode(this.actionType);
                msg.arg1 = 3;
                LiveDetector.this.handler.sendMessage(msg);
            } else if (status == 6) {
                // Status 6 passes the action; the next state is the pause before the following
                // step, or 13 after the last step.
                msg = LiveDetector.this.handler.obtainMessage();
                msg.what = 3;
                msg.obj = this.actionFromCode(this.actionType);
                msg.arg1 = 1;
                LiveDetector.this.handler.sendMessage(msg);
                if (this.stepIndex < this.actionSteps.size() - 1) {
                    this.actionType = 0;
                    this.nextAction = this.actionSteps.get(this.stepIndex + 1).client.ordinal();
                    this.actionStartTime = System.currentTimeMillis();
                }

                if (this.stepIndex == this.actionSteps.size() - 1) {
                    this.actionType = 13;
                    this.nextAction = 13;
                    this.actionStartTime = System.currentTimeMillis();
                }
            } else if (status == 4) {
                // Status 4 reports a mutex result but leaves the action running.
                msg = LiveDetector.this.handler.obtainMessage();
                msg.what = 3;
                msg.obj = this.actionFromCode(this.actionType);
                msg.arg1 = 2;
                LiveDetector.this.handler.sendMessage(msg);
            }

        }

        /**
         * Turns a digit string into one int per character after spaces are removed; for example,
         * "3 1 4" gives [3,1,4]. Null or empty input returns null, and any non-digit character
         * throws NumberFormatException.
         */
        public final int[] parseDigits(String sequence) {
            if (TextUtils.isEmpty(sequence)) {
                return null;
            } else {
                sequence = sequence.replace(" ", "");
                int length = sequence.length();
                int[] numbers = new int[length];
                int index = 0;

                while(index < length) {
                    String substring = sequence.substring(index, index + 1);
                    numbers[index] = Integer.parseInt(substring);
                    ++index;
                }

                return numbers;
            }
        }

        /**
         * Shuffles the digits with a Fisher-Yates pass from the end and returns the first maxValue
         * of them as a string; for example, "12345" with 3 could give "415". Empty input gives "",
         * and a maxValue larger than the digit count makes arraycopy throw.
         */
        public final String randomSequence(String sequence, int maxValue) {
            StringBuilder result = new StringBuilder();
            int[] array = this.parseDigits(sequence);
            if (array == null) {
                return result.toString(); // 返回空字符串
            } else {
                Random random = new Random();

                int index;
                for (index = array.length - 1; index >= 0; --index) {
                    int randomIndex = random.nextInt(index + 1);
                    int temp = array[randomIndex];
                    array[randomIndex] = array[index];
                    array[index] = temp;
                }

                index = 0;
                int[] subArray = new int[maxValue];

                System.arraycopy(array, 0, subArray, 0, maxValue);

                for (; index < maxValue; ++index) {
                    result.append(subArray[index]);
                }

                return result.toString();
            }
        }

        /**
         * Expands packed RGB to RGBA with alpha 0xFF (byte -1), the byte order
         * copyPixelsFromBuffer expects for ARGB_8888. Only the first rgb.length/3 pixels are
         * filled, so rgb should hold width*height*3 bytes; a zero or negative dimension returns
         * null.
         */
        public final Bitmap toBitmap(byte[] rgb, int width, int height) {
            Bitmap bitmap;
            if (width > 0 && height > 0) {
                byte[] rgba = new byte[rgb.length * 4];

                for(int pixel = 0; pixel < rgb.length / 3; ++pixel) {
                    rgba[pixel * 4] = rgb[pixel * 3];
                    rgba[pixel * 4 + 1] = rgb[pixel * 3 + 1];
                    rgba[pixel * 4 + 2] = rgb[pixel * 3 + 2];
                    rgba[pixel * 4 + 3] = -1;
                }

                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgba));
            } else {
                bitmap = null;
            }

            return bitmap;
        }

        /**
         * Single-shot path used when neither actions nor light liveness are on. There is no state
         * machine, and only statuses 0, 1 and 2 post an update. Unlike detectFrame, the encrypted
         * image is built from the input frame itself.
         */
        public final void detectSingleFrame(byte[] frameBytes, int width, int height) {
            THIDFaceLiveResult result = new THIDFaceLiveResult();
            FrameResult frameResult = new FrameResult();

            THIDLiveDetectLibrary.INSTANCE.liveDetectSingle(frameBytes, width, height, result);
            frameResult.faceType = this.faceTypeFromCode(result.faceInspector.faceType);
            frameResult.x = result.faceInspector.faceRect.x;
            frameResult.y = result.faceInspector.faceRect.y;
            frameResult.width = result.faceInspector.faceRect.width;
            frameResult.height = result.faceInspector.faceRect.height;
            frameResult.bitmap = this.toBitmap(frameBytes, width, height);

            if (result.liveStatus == 0) {
                Message msg = LiveDetector.this.handler.obtainMessage();
                msg.obj = frameResult;
                msg.what = 1;
                msg.arg1 = 0;
                LiveDetector.this.handler.sendMessage(msg);
            } else if (result.liveStatus == 1) {
                frameResult.liveScore = result.liveScore;
                Bitmap bitmap = this.toBitmap(frameBytes, width, height);
                this.faceRectJson = this.rectToJson(result.faceInspector.faceRect);
                this.facePointJson = this.pointsToJson(result.faceInspector.facePoint);
                frameResult.imageData = this.buildEncryptedPayload(bitmap);
                Message msg = LiveDetector.this.handler.obtainMessage();
                msg.obj = frameResult;
                msg.what = 1;
                msg.arg1 = 1;
                LiveDetector.this.handler.sendMessage(msg);
            } else if (result.liveStatus == 2) {
                frameResult.liveScore = result.liveScore;
                Bitmap bitmap = this.toBitmap(frameBytes, width, height);
                this.faceRectJson = this.rectToJson(result.faceInspector.faceRect);
                this.facePointJson = this.pointsToJson(result.faceInspector.facePoint);
                frameResult.imageData = this.buildEncryptedPayload(bitmap);
                Message msg = LiveDetector.this.handler.obtainMessage();
                msg.obj = frameResult;
                msg.what = 1;
                msg.arg1 = 2;
                LiveDetector.this.handler.sendMessage(msg);
            }

        }
           
        /**
         * Codes 1 to 12 map to actions; 0, 13 and any other code give Idle.
         */
        public final ActionType actionFromCode(int code) {
            ActionType action = ActionType.Idle;
            if (code == 1) {
                action = ActionType.Still;
            } else if (code == 2) {
                action = ActionType.Nod;
            } else if (code == 3) {
                action = ActionType.Shake;
            } else if (code == 4) {
                action = ActionType.Blink;
            } else if (code == 5) {
                action = ActionType.OpenMouth;
            } else if (code == 6) {
                action = ActionType.LookUp;
            } else if (code == 7) {
                action = ActionType.LookDown;
            } else if (code == 8) {
                action = ActionType.LookLeft;
            } else if (code == 9) {
                action = ActionType.LookRight;
            } else if (code == 10) {
                action = ActionType.MoveNear;
            } else if (code == 11) {
                action = ActionType.MoveFar;
            } else if (code == 12) {
                action = ActionType.FaceGuide;
            }

            return action;
        }

        /**
         * Codes 1 to 16 map to face types; any other code gives HS_FACE_TYPE_NULL.
         */
        public final FaceType faceTypeFromCode(int code) {
            FaceType result = FaceType.HS_FACE_TYPE_NULL;
            switch (code) {
                case 1:
                    result = FaceType.HS_FACE_TYPE_VALID;
                    break;
                case 2:
                    result = FaceType.HS_FACE_TYPE_MULTI;
                    break;
                case 3:
                    result = FaceType.HS_FACE_TYPE_CLOSE;
                    break;
                case 4:
                    result = FaceType.HS_FACE_TYPE_FAR;
                    break;
                case 5:
                    result = FaceType.HS_FACE_TYPE_OUTSIDE;
                    break;
                case 6:
                    result = FaceType.HS_FACE_TYPE_YAW;
                    break;
                case 7:
                    result = FaceType.HS_FACE_TYPE_PITCH;
                    break;
                case 8:
                    result = FaceType.HS_FACE_TYPE_ROLL;
                    break;
                case 9:
                    result = FaceType.HS_FACE_TYPE_BLUR;
                    break;
                case 10:
                    result = FaceType.HS_FACE_TYPE_LIGHT;
                    break;
                case 11:
                    result = FaceType.HS_FACE_TYPE_MASK;
                    break;
                case 12:
                    result = FaceType.HS_FACE_TYPE_OCCLUSION;
                    break;
                case 13:
                    result = FaceType.HS_FACE_TYPE_GLASSES;
                    break;
                case 14:
                    result = FaceType.HS_FACE_TYPE_MOVING;
                    break;
                case 15:
                    result = FaceType.HS_FACE_TYPE_MOUTH_OPEN;
                    break;
                case 16:
                    result = FaceType.HS_FACE_TYPE_EYES_CLOSE;
            }
            return result;
        }

        /**
         * Each coordinate is cast to int, so any fraction is truncated toward zero.
         */
        public final JSONObject rectToJson(THIDFaceRect rect) {
            JSONObject json = new JSONObject();
            try {
                json.put("x", (int)rect.x);
                json.put("y", (int)rect.y);
                json.put("width", (int)rect.width);
                json.put("height", (int)rect.height);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        public final JSONObject pointsToJson(THIDFacePoint points) {
            JSONObject json = new JSONObject();
            try {
                json.put("left_eye_x", (int)points.left_eye.x);
                json.put("left_eye_y", (int)points.left_eye.y);
                json.put("right_eye_x", (int)points.right_eye.x);
                json.put("right_eye_y", (int)points.right_eye.y);
                json.put("nose_tip_x", (int)points.nose_tip.x);
                json.put("nose_tip_y", (int)points.nose_tip.y);
                json.put("mouth_left_x", (int)points.left_mouth.x);
                json.put("mouth_left_y", (int)points.left_mouth.y);
                json.put("mouth_right_x", (int)points.right_mouth.x);
                json.put("mouth_right_y", (int)points.right_mouth.y);
                json.put("mouth_top_x", (int)points.top_mouth.x);
                json.put("mouth_top_y", (int)points.top_mouth.y);
                json.put("mouth_bottom_x", (int)points.bottom_mouth.x);
                json.put("mouth_bottom_y", (int)points.bottom_mouth.y);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
        
        /**
         * Example: x 10 with width 40 gives a center x of 30.
         */
        public final THIDPoint faceCenter(THIDFaceRect rect) {
            float x = rect.x + rect.width * 0.5f;
            float y = rect.y + rect.height * 0.5f;
            return new THIDPoint(x, y);
        }

        /**
         * Polls without sleeping while detecting is true, and takes a frame only when running and
         * frameAvailable are both set. Format 0 is YUV420SP, which is converted to RGB natively
         * after any flip or rotation; any other format is copied in as RGB.
         */
        @Override
        public void run() {
            while (LiveDetector.this.detecting) {
                if (this.running && this.frameAvailable) {
                    // The buffer is sized from the unrotated dimensions; a rotation only swaps
                    // width and height, so the same size still fits.
                    byte[] rgbData = new byte[this.frameSource.width 
                            * this.frameSource.height * 3];
                    if (this.frameSource.format == 0) {
                        byte[] yuvData = this.frameSource.data;
                        int width = this.frameSource.width;
                        int height = this.frameSource.height;
                        int rotation = this.frameSource.rotation;
                        int mirror = this.frameSource.mirror ? 1 : 0;
                        
                        // At 180 degrees a flip suffices, so the dimensions stay as they are.
                        if (rotation == 180) {
                             THIDLiveDetectLibrary.INSTANCE.yuv420spFlip(yuvData, width, height);
                             THIDLiveDetectLibrary.INSTANCE.yuv420sp2rgb(yuvData, rgbData, width, height);
                        } else if (rotation == 90 || rotation == 270) {
                             // After a 90 or 270 rotation the image is height wide and width tall,
                             // so the conversion takes the dimensions swapped.
                             THIDLiveDetectLibrary.INSTANCE.yuv420spRotate(yuvData, width, height, rotation, mirror);
                             THIDLiveDetectLibrary.INSTANCE.yuv420sp2rgb(yuvData, rgbData, height, width);
                        } else {
                             THIDLiveDetectLibrary.INSTANCE.yuv420sp2rgb(yuvData, rgbData, width, height);
                        }
                    } else {
                        // Data in any other format must already be RGB with at least
                        // width*height*3 bytes.
                        System.arraycopy(this.frameSource.data, 0, rgbData, 0, rgbData.length);
                    }

                    int rotation = this.frameSource.rotation;
                    // Detection takes the same swapped dimensions after a quarter-turn.
                    if (rotation == 90 || rotation == 270) {
                        if (LiveDetector.this.hasActions || LiveDetector.this.openLightLive) {
                            this.detectFrame(rgbData, this.frameSource.height, this.frameSource.width);
                        } else {
                            this.detectSingleFrame(rgbData, this.frameSource.height, this.frameSource.width);
                        }
                    } else if (LiveDetector.this.hasActions || LiveDetector.this.openLightLive) {
                        this.detectFrame(rgbData, this.frameSource.width, this.frameSource.height);
                    } else {
                        this.detectSingleFrame(rgbData, this.frameSource.width, this.frameSource.height);
                    }
                    
                    // Cleared only after detection returns, so the same frame is not detected
                    // again on the next pass.
                    this.frameAvailable = false;
                }
            }
        }
    }
}
