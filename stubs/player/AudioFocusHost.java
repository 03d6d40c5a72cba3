// Stand-in for the audio player plugin's wrapped player: its audio context and the plugin reference.
package player;

import audiofocus.AudioFocusConfig;

public final class AudioFocusHost {
    public final AudioRef audio;
    public final AudioFocusConfig focusConfig;

    public AudioFocusHost(AudioRef audio, AudioFocusConfig focusConfig) {
        this.audio = audio;
        this.focusConfig = focusConfig;
    }
}
