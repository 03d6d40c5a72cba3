// Stand-in for the audio player plugin's Android audio context (focus gain and attributes).
package audiofocus;

import android.media.AudioAttributes;

public final class AudioFocusConfig {
    public final int focusGain;
    public final int usage;
    public final int contentType;

    public AudioFocusConfig(int focusGain, int usage, int contentType) {
        this.focusGain = focusGain;
        this.usage = usage;
        this.contentType = contentType;
    }

    public AudioAttributes audioAttributes() {
        return new AudioAttributes.Builder().setUsage(usage).setContentType(contentType).build();
    }
}
