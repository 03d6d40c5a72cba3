// Stand-in for the firebase_messaging plugin's ContextHolder.
package holder;

import android.content.Context;

public final class ContextHolder {
    public static Context applicationContext;
}
