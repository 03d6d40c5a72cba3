/*
 * Tracks replay's on flag and the visible screen tags in a concurrent set, so threads may update
 * and check tags without locking.
 */
package push;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Where replay sessions show: {@code enabled}, and the tags of the screens now visible. */
public class SessionHost {
    public volatile boolean enabled;
    public final Set<String> visibleTags = ConcurrentHashMap.newKeySet();

    public boolean isVisible(String tag) {
        return visibleTags.contains(tag);
    }
}
