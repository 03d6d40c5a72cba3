// Stand-in for WorkManager's Logger (obfuscated name): d() = get(), a = minimum level, a() debug, b() error.
package l5;

import android.util.Log;

public class q {
    private static final q INSTANCE = new q();
    public int a = Log.DEBUG;

    public static q d() {
        return INSTANCE;
    }

    public void a(String tag, String message) {
        if (a <= Log.DEBUG) Log.d(tag, message);
    }

    public void b(String tag, String message) {
        if (a <= Log.ERROR) Log.e(tag, message);
    }
}
