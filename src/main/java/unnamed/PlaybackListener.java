/*
 * Callbacks for playback start, stop, completion, position, buffering and volume changes.
 */
package unnamed;

public interface PlaybackListener {
    void onBufferingUpdate(long bufferedPosition);
    void onComplete();
    void onPositionChanged(long position);
    void onStart();
    void onStop();
    void onVolumeChanged(float volume);
}
