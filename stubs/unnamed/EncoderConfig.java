// Stand-in for the liveness SDK's recorder settings (SDK internal, not served).
package unnamed;

public class EncoderConfig {
    public boolean audioEnabled;
    public int sampleRate;
    public int outputSampleRate;
    public int bitsPerSample;
    public int channels;
    public int width;
    public int height;
    public int frameSize;
    public int frameRate;
}
