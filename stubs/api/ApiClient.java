// Stand-in for Play services' GoogleApi client; it connects to nothing here.
package api;

import android.content.Context;
import client.ClientKey;
import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.g_2;

public final class ApiClient {
    public static final ClientKey DEFAULT_KEY = new ClientKey();
    public final Context context;
    public final ClientKey key;

    /**
     * Options and settings are dropped; nothing connects.
     */
    public ApiClient(Context context, ClientKey key, a_2 options, g_2 settings) {
        this.context = context;
        this.key = key;
    }
}
