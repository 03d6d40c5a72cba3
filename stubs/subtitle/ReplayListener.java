// Stand-in for the media library's Subtitle.
package subtitle;

import java.util.List;

public interface ReplayListener {
    int indexOf(long timeUs);

    long getLong(int index);

    int count();

    List renderFrame(long timeUs);
}
