// Stand-in for the liveness SDK's recorder task (SDK internal, not served): writes the queued frames, as they
// come, to the session's video file until an empty frame ends it, then runs onFinish.
package unnamed;

import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class SensorTask implements Runnable {
    public final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    public final AtomicBoolean running = new AtomicBoolean(true);
    public final AtomicBoolean active = new AtomicBoolean(false);
    public final Thread thread = new Thread();
    private final OutputStream out;
    private final Runnable onStart;
    private final Runnable onFinish;

    public SensorTask(OutputStream out, Runnable onStart, Runnable onFinish) {
        this.out = out;
        this.onStart = onStart;
        this.onFinish = onFinish;
    }

    public void enqueue(byte[] data, int length) {
        if (active.get() && running.get()) {
            byte[] copy = new byte[length];
            System.arraycopy(data, 0, copy, 0, length);
            queue.offer(copy);
        }
    }

    @Override
    public void run() {
        onStart.run();
        try {
            while (true) {
                byte[] frame = queue.take();
                if (frame.length == 0) {
                    break;
                }
                if (out != null) {
                    out.write(frame);
                }
            }
            if (out != null) {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        active.set(false);
        onFinish.run();
    }
}
