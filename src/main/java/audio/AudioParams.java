package audio;

/**
 * Recording parameters handed out by DriverApp.getAudioConfig: sample rate in Hz and the
 * android.media.AudioFormat channel and encoding constants.
 */
public class AudioParams {
    public int sampleRate;
    public int channelConfig;
    public int audioFormat;
}
