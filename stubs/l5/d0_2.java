// Stand-in for WorkManager's WorkerFactory (obfuscated name): a() builds a worker by class name, null when it can't.
package l5;

import android.content.Context;

import androidx.work.WorkerParameters;

public class d0_2 {
    public static p_2 a(Context context, String className, WorkerParameters params) {
        try {
            return Class.forName(className).asSubclass(p_2.class)
                    .getConstructor(Context.class, WorkerParameters.class).newInstance(context, params);
        } catch (Throwable t) {
            return null;
        }
    }
}
