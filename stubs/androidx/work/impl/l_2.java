// Stand-in for WorkManager's WorkContinuationImpl (b = the work requests of this step).
package androidx.work.impl;

import java.util.List;

public final class l_2 {
    public final List<Object> b;

    public l_2(List<Object> b) {
        this.b = b;
    }
}
