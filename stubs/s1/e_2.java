// Stand-in for media3's AudioManagerCompat (obfuscated name).
package s1;

import android.content.Context;
import android.media.AudioManager;

public final class e_2 {
    public static AudioManager s(Context context) {
        return (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }
}
