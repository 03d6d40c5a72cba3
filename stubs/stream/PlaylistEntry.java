// Stand-in for a media3 HLS playlist entry.
package stream;

import android.net.Uri;

public class PlaylistEntry {
    public final Uri uri;

    public PlaylistEntry(Uri uri) {
        this.uri = uri;
    }
}
