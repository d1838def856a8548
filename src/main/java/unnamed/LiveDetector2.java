/*
 * Runs a liveness-detection session. The constructor builds a LiveDetector and a CameraSource, and
 * also an ActionSession recorder with a single-thread executor when videoPath ends in .mp4. start
 * installs a frame callback that copies each camera frame into the detect thread's shared
 * CameraFrame and, when recording, queues the bytes to the recorder. It then opens the camera
 * unless it is already previewing, validates the action list, resets THIDLiveDetectLibrary and
 * arms the detect thread with action steps and a flash sequence. stop detaches the listener, halts
 * the thread, releases the camera and winds down the recorder. setZoom dereferences the camera, so
 * call it between start and stop.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.dravelin.live.vl.sdk.THIDLiveDetectLibrary;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import preview.CameraPreviewView;

import sign.ActionResult;
import sign.ActionType;
import sign.DetectState;
import sign.LightColor;
import sign.LiveSdkException;
import sign.CameraFrame;

public class LiveDetector2 {

    public CameraSource cameraSource;

    public LiveDetector detector;
    public ActionSession mediaRecorder;
    public int cameraIndex;
    public ExecutorService executor;
    public CameraPreviewView previewView;
    /**
     * True only when videoPath ends in .mp4; it gates both recorder creation in the constructor
     * and the per-frame enqueue in start.
     */
    public boolean isVideoFile;

    public LiveDetector2(Context context, String appId, String appSecret, SessionConfig liveConfig) throws LiveSdkException {
        detector = new LiveDetector(context, appId, appSecret);
        cameraSource = new CameraSource(context, liveConfig);

        isVideoFile = isMp4Path(liveConfig.videoPath);
        if (isVideoFile) {
            executor = Executors.newSingleThreadExecutor();
            initRecorder(liveConfig);
        }
    }

    public void stop() {
        detector.detectListener = null;
        THIDLiveDetectLibrary.INSTANCE.liveReset();
        if (detector.detectThread != null) {
            // Only the running flag is cleared and the thread object stays in place; frames
            // delivered afterward skip the copy because onFrame checks this flag.
            detector.detectThread.running = false;
        }

        // The frame callback is detached and the preview callback cleared before stopPreview and
        // release. previewing is reset so that a later start reopens the camera instead of
        // assuming a live preview.
        cameraSource.frameCallback = null;
        Camera camera = cameraSource.camera;
        if (camera != null) {
            camera.setPreviewCallback(null);
            cameraSource.camera.stopPreview();

            cameraSource.camera.release();
            cameraSource.camera = null;
            cameraSource.previewing = false;
        }

        ActionSession mediaRecorder = this.mediaRecorder;
        // Recorder shutdown runs only if the recorder was started, and it runs under the
        // recorder's monitor. The running flags go false before an empty array is queued, so
        // whatever takes that array sees the flag already cleared. notifyAll wakes any thread
        // waiting on the recorder object. The video task and audioRecorder are stopped only when
        // hasVideoTask is set.
        if (mediaRecorder != null && mediaRecorder.started) {
            synchronized (mediaRecorder) {
                mediaRecorder.started = false;
                final SensorTask task1 = mediaRecorder.audioTask;
                task1.running.set(false);
                task1.queue.add(new byte[0]);
                if (mediaRecorder.hasVideoTask) {
                    mediaRecorder.audioRecorder.running.set(false);
                    mediaRecorder.videoTask.running.set(false);
                    mediaRecorder.videoTask.queue.add(new byte[0]);
                }
                mediaRecorder.notifyAll();
            }
        }
    }

    /**
     * Zoom is applied only if the camera supports it and factor lies within 0 to getMaxZoom. The
     * value is truncated, so 2.7 with a maximum of 10 sets zoom 2, while 12 is ignored without
     * error.
     */
    public void setZoom(float factor) {
        Camera.Parameters params = cameraSource.camera.getParameters();
        if (params.isZoomSupported()) {
            int maxZoom = params.getMaxZoom();
            if (factor >= 0 && factor <= maxZoom) {
                params.setZoom((int) factor);
                cameraSource.camera.setParameters(params);
            }
        }
    }

    /**
     * Fills an EncoderConfig from the preview size plus fixed audio and rate settings (audio
     * disabled, 30 frames per second). frameSize falls back to two bytes per pixel when the config
     * gives none or a non-positive value, so 640x480 gives 614400.
     */
    public final void initRecorder(SessionConfig liveConfig) throws LiveSdkException {
        EncoderConfig encoderConfig = new EncoderConfig();
        encoderConfig.audioEnabled = false;
        encoderConfig.sampleRate = 16000;
        encoderConfig.outputSampleRate = 44100;
        encoderConfig.bitsPerSample = 16;
        encoderConfig.channels = 1;
        int width = encoderConfig.width = liveConfig.previewWidth;
        int height = encoderConfig.height = liveConfig.previewHeight;
        if (liveConfig.frameSize > 0) {
            encoderConfig.frameSize = liveConfig.frameSize;
        } else {
            encoderConfig.frameSize = width * height * 2;
        }
        encoderConfig.frameRate = 30;

        try {
            mediaRecorder = new ActionSession(liveConfig.videoPath, encoderConfig);
        } catch (Exception e) {
            // Any construction failure is rethrown as LiveSdkException, keeping only the message.
            throw new LiveSdkException(e.getMessage());
        }
    }

    public void start(ArrayList<ConnectionConfig> actionList, LiveEventHandler eventListener) throws LiveSdkException {
        // Runs once per preview frame. It fills the detect thread's frameSource only while that
        // thread exists and is running, and, independently of that, queues the raw bytes to the
        // recorder's audioTask when recording to a video file.
        FrameCallback frameCallback = new FrameCallback() {
            @Override
            public void onFrame(byte[] data, int format, int width, int height) {
                LiveDetector.DetectThread detectThread = detector.detectThread;
                if (detectThread != null && detectThread.running) {
                    CameraFrame buffer = detectThread.frameSource;
                    synchronized (buffer) {
                        // buffer size per format: 1.5, 3 or 2 bytes per pixel
                        if (format == 0) {
                            // For 640x480, format 0 allocates 460800 bytes, format 1 allocates
                            // 921600 and format 2 allocates 614400. Any other format keeps the
                            // previous array, whose length then decides how much is copied.
                            buffer.data = new byte[width * height * 3 / 2];
                        } else if (format == 1) {
                            buffer.data = new byte[width * height * 3];
                        } else if (format == 2) {
                            buffer.data = new byte[width * height * 2];
                        }
                        // Copies exactly buffer.data.length bytes, so the incoming array must be
                        // at least that long or arraycopy throws.
                        System.arraycopy(data, 0, buffer.data, 0, buffer.data.length);
                        buffer.format = format;
                        buffer.width = width;
                        buffer.height = height;
                        buffer.rotation = 0;
                        // ready is reset for every new frame, and frameAvailable is set after the
                        // synchronized block, once all fields of the frame are written.
                        buffer.ready = false;
                    }
                    detectThread.frameAvailable = true;
                }

                if (isVideoFile) {
                    ActionSession temp = mediaRecorder;
                    if (temp != null) {
                        temp.audioTask.enqueue(data, data.length);
                    }
                }
            }
        };
        cameraSource.frameCallback = frameCallback;
        // The camera is opened only when not already previewing, so a second start reuses the
        // running preview but still replaces the frame callback.
        if (!cameraSource.previewing) {
            try {
                cameraSource.camera = Camera.open(cameraSource.cameraId);
                cameraSource.camera.setDisplayOrientation(cameraSource.displayOrientation);
                cameraSource.configureCamera();
                cameraSource.camera.setPreviewCallback(new CameraPreviewCallback(cameraSource));
                SurfaceHolder holder = cameraSource.surfaceHolder;
                if (holder != null) {
                    cameraSource.camera.setPreviewDisplay(holder);
                }
                cameraSource.camera.startPreview();
                cameraSource.previewing = true;
            } catch (Exception e) {
                // Any failure while opening or configuring the camera surfaces as LiveSdkException
                // prefixed "camera error: ".
                if (cameraSource.camera != null) {
                    // A partly opened camera is released and nulled; previewing is set only after
                    // startPreview succeeds, so it stays false and the next start retries from the
                    // beginning.
                    cameraSource.camera.release();
                    cameraSource.camera = null;
                }
                throw new LiveSdkException("camera error: " + e);
            }
        }

        SessionListener actionListener = new SessionListener(eventListener, this);
        // A non-empty list is scanned only up to its first Still. Idle before that point throws,
        // and a list without Still throws, so [Still, Idle] passes while [Idle, Still] fails.
        // hasActions is set only for a non-empty list.
        if (actionList.size() != 0) {
            detector.hasActions = true;
            // the action list must contain Still and must not contain Idle before it
            boolean hasStill = false;
            for (int i = 0; i < actionList.size(); i++) {
                ActionType action = actionList.get(i).client;
                if (action == ActionType.Idle) {
                    throw new LiveSdkException("sdk not support action: " + ActionType.Idle);
                }
                if (action == ActionType.Still) {
                    hasStill = true;
                    break;
                }
            }
            if (!hasStill) {
                throw new LiveSdkException("you should set action " + ActionType.Still);
            }
        }
        detector.detectListener = actionListener;
        THIDLiveDetectLibrary.INSTANCE.liveReset();
        LiveDetector.DetectThread detectThread = detector.detectThread;
        // The listener is set and the library reset even when there is no detect thread; the
        // steps, timer, flash sequence and running flag are armed only when one exists.
        if (detectThread != null) {
            // With no actions supplied, one Still step with port 8000 and timeout 1000 is queued;
            // otherwise the given steps are appended to actionSteps.
            if (actionList.size() == 0) {
                ConnectionConfig defaultAction = new ConnectionConfig();
                defaultAction.client = ActionType.Still;
                defaultAction.port = 8000;
                defaultAction.timeout = 1000;
                detectThread.actionSteps.add(defaultAction);
            } else {
                detectThread.actionSteps.addAll(actionList);
            }
            // The current action starts as the ordinal of the first step, and its timer starts
            // now.
            detectThread.actionType = detectThread.actionSteps.get(0).client.ordinal();
            detectThread.actionStartTime = System.currentTimeMillis();
            detectThread.flashColor = -1;
            LiveDetector.DetectThread thread = detector.detectThread;
            StringBuilder builder = new StringBuilder();
            // The flash string is "1" followed by randomSequence's result: over "2345" with length
            // colorNumber when that is 2 to 4, otherwise over "234" with length 3. The whole
            // string then goes through parseDigits.
            builder.append(1);
            int count = detector.colorNumber;
            if (count > 1 && count < 5) {
                builder.append(thread.randomSequence("2345", count));
            } else {
                builder.append(thread.randomSequence("234", 3));
            }
            thread.flashSequence = thread.parseDigits(builder.toString());
            thread.flashIndex = 0;
            thread.nextAction = -1;
            // running is set last, after every field above has been filled, so onFrame starts
            // copying only into a fully armed thread.
            detector.detectThread.running = true;
        }
    }

    public final boolean isMp4Path(String path) {
        // Only a non-empty path ending in lowercase .mp4 counts; null or a path ending in ".MP4"
        // returns false.
        return path != null && path.length() != 0 && path.endsWith(".mp4");
    }

    /**
     * Hands the detector's callbacks to the screen's handler; LiveDetector reaches this session through it.
     */
    public static class SessionListener implements LiveEventHandler {
        public final LiveEventHandler liveEventHandler;
        public final LiveDetector2 detector;

        public SessionListener(LiveEventHandler liveEventHandler, LiveDetector2 detector) {
            this.liveEventHandler = liveEventHandler;
            this.detector = detector;
        }

        @Override
        public void update(FrameResult result, DetectState state) {
            liveEventHandler.update(result, state);
        }

        @Override
        public void readyLight(LightColor color) {
            liveEventHandler.readyLight(color);
        }

        @Override
        public void beginAction(ActionType action) {
            liveEventHandler.beginAction(action);
        }

        @Override
        public void endAction(ActionType action, ActionResult result) {
            liveEventHandler.endAction(action, result);
        }
    }
}
