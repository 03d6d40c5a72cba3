// Stand-in for a media3 HLS playlist request; holder leads to the playlist tracker.
package stream;

import holders.ValueHolder;

public class PlaylistRequest {
    public final ValueHolder holder;

    public PlaylistRequest(ValueHolder holder) {
        this.holder = holder;
    }
}
