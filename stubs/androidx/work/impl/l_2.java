// Stand-in for WorkManager's WorkContinuationImpl (b = the work requests of this step, parents = the
// continuations it follows, null for none).
package androidx.work.impl;

import java.util.List;

public final class l_2 {
    public final List<Object> b;
    public List<l_2> parents;

    public l_2(List<Object> b) {
        this.b = b;
    }
}
