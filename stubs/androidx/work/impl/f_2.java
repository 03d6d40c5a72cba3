// Stand-in for WorkManager's Processor (obfuscated name): k is its lock, j its execution listeners.
package androidx.work.impl;

import java.util.ArrayList;

public class f_2 {
    public final Object k = new Object();
    public final ArrayList<c_2> j = new ArrayList<>();
}
