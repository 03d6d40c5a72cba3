// Stand-in for WorkManager's WorkContinuationImpl (b = the work requests of this step, parents = the steps it follows).
package androidx.work.impl;

import java.util.List;

public final class l_2 {
    public final List<Object> b;
    public final List<l_2> parents;

    public l_2(List<Object> b, List<l_2> parents) {
        this.b = b;
        this.parents = parents;
    }
}
