// Stand-in for androidx's LifecycleRegistry: keeps its observers.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class LifecycleRegistry extends Lifecycle {
    public final List<LifecycleObserver> observers = new ArrayList<>();

    @Override
    public void addObserver(LifecycleObserver observer) {
        observers.add(observer);
    }
}
