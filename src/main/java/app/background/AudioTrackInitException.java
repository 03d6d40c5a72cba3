package app.background;

import com.google.android.gms.internal.measurement.c2_2;

import media.Format;

public final class AudioTrackInitException extends Exception {
    public final boolean recoverable;

    /**
     * The message lists sample rate, channel config, encoding, buffer size and format, and adds "
     * (recoverable)" when recoverable is true.
     */
    public AudioTrackInitException(int sampleRate, int channelConfig, int encoding, int bufferSize, Format format, boolean recoverable, AudioOutputException cause) {
        super(c2_2.r("AudioTrack init failed 0 Config(", sampleRate, ", ", channelConfig, ", ").append(encoding).append(", ").append(bufferSize).append(") ").append(format).append(recoverable ? " (recoverable)" : "").toString(), cause);
        this.recoverable = recoverable;
    }
}
