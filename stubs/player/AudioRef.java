// Stand-in for the audio player plugin's reference that hands out the AudioManager.
package player;

import android.content.Context;
import android.media.AudioManager;

public final class AudioRef {
    public final Context context;

    public AudioRef(Context context) {
        this.context = context;
    }

    public AudioManager getAudioManager() {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
