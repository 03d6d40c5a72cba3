// Stand-in for the audio player plugin's focus-change lambda: hands each change to the focus manager.
package audio;

import android.media.AudioManager;
import app.replay.queue.StageHolder;

public final class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    public final StageHolder manager;
    public final int kind;

    public FocusChangeListener(StageHolder manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    public void onAudioFocusChange(int focusChange) {
        manager.dispatchResult(focusChange);
    }
}
