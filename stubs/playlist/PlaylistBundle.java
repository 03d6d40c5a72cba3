// Stand-in for media3's HLS media playlist bundle: counts refreshes and keeps the uri it loaded.
package playlist;

import android.net.Uri;

public class PlaylistBundle {
    public boolean loadPending;
    public Uri loaded;
    public int refreshes;

    public void refresh(boolean allowDeferred) {
        refreshes++;
    }

    public void load(Uri uri) {
        loaded = uri;
    }
}
