// Stand-in for WorkManager's Data: a = the key-value map.
package androidx.work;

import java.util.Map;

public class Data {
    public final Map<String, Object> a;

    public Data(Map<String, Object> a) {
        this.a = a;
    }
}
