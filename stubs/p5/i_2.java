// Stand-in for WorkManager's constraint listening (obfuscated name): a() starts tracking and returns its job.
package p5;

import androidx.work.impl.model.WorkSpec;

public final class i_2 {
    public static jg.h1_2 a(h_2 tracker, WorkSpec spec, jg.a1_2 dispatcher, Object listener) {
        // Starts nothing; WorkManager's listen launches tracking.
        return new jg.h1_2();
    }
}
