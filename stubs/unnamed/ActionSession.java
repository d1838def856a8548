// Stand-in for the liveness SDK's session recorder (a device recorder; SDK internal, not served). It keeps the
// preview frames of a session in the video file (raw, no encoder here) and tells the screen, on the main thread,
// when recording starts and when the file is complete. The detector starts the frame task (accelTask) once a face
// is steady; the session feeds and ends it (audioTask): both are the one frame task.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;

public class ActionSession {
    public boolean started;
    public boolean audioEnabled;
    public boolean hasVideoTask;
    public DetectListener eventHandler;
    public final SensorTask audioTask;
    public final SensorTask accelTask;
    public final SensorTask gyroTask;
    public final SensorTask videoTask;
    public final AudioRecorderTask audioRecorder = new AudioRecorderTask();

    public ActionSession(String outputPath, EncoderConfig config) throws IOException {
        audioEnabled = config.audioEnabled;
        Handler main = new Handler(Looper.getMainLooper());
        audioTask = new SensorTask(new FileOutputStream(outputPath), () -> main.post(() -> {
            if (eventHandler != null) {
                eventHandler.onRecorderStart();
            }
        }), () -> main.post(() -> {
            if (eventHandler != null) {
                eventHandler.onRecorderFinish();
            }
        }));
        accelTask = audioTask;
        gyroTask = new SensorTask(null, () -> { }, () -> { });
        videoTask = new SensorTask(null, () -> { }, () -> { });
    }
}
