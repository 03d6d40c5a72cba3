// Stand-in for media3's Log (obfuscated name): f = error, s = warning.
package u1;

import android.util.Log;

public final class a_2 {
    public static void f(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    public static void s(String tag, String message) {
        Log.w(tag, message);
    }
}
