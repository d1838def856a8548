// Stand-in for the liveness SDK's audio capture task (SDK internal, not served); the screen never turns audio on.
package unnamed;

import android.media.AudioRecord;

import java.util.concurrent.atomic.AtomicBoolean;

public class AudioRecorderTask implements Runnable {
    public AudioRecord recorder;
    public final AtomicBoolean active = new AtomicBoolean(false);
    public final AtomicBoolean running = new AtomicBoolean(true);

    @Override
    public void run() {
    }
}
