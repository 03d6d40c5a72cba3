// Stand-in for media3's ListenerSet: hands each event, with its id, to every listener.
package player;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class PlayerListeners {
    public final List<BiConsumer<Integer, Object>> listeners = new ArrayList<>();

    public void sendEvent(int eventId, Object event) {
        for (BiConsumer<Integer, Object> listener : listeners) {
            listener.accept(eventId, event);
        }
    }
}
