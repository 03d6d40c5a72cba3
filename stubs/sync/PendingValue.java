// Stand-in for media3's BackgroundThreadStateHandler: a value owned by one handler thread; callbacks it posts
// are counted in pendingCount until they run.
package sync;

import common.HandlerWrapper;

public class PendingValue {
    public final Object handlerWrapper;
    public int pendingCount;
    public Object value;

    public PendingValue(HandlerWrapper handlerWrapper, Object value) {
        this.handlerWrapper = handlerWrapper;
        this.value = value;
    }

    public void post(Runnable runnable) {
        ((HandlerWrapper) handlerWrapper).handler.post(runnable);
    }

    public void update(Object value) {
        this.value = value;
    }
}
