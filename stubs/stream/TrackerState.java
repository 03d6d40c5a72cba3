// Stand-in for the HLS playlist tracker's state: one playlist bundle per uri.
package stream;

import android.net.Uri;

import java.util.HashMap;

public class TrackerState {
    public final HashMap<Uri, Object> bundles = new HashMap<>();
}
