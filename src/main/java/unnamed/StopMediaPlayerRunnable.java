package unnamed;

/**
 * Ends a scheduled prompt: stops the player and gives back the permit schedulePlay took.
 */
public class StopMediaPlayerRunnable implements Runnable {

    private final SoundPlayer player;

    public StopMediaPlayerRunnable(SoundPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        synchronized (player) {
            if (player.mediaPlayer != null) {
                try {
                    player.mediaPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        player.semaphore.release();
    }
}
