// Stand-in for androidx.concurrent's AbstractFuture: a holds the outcome; cancelling stores a CancelledState.
package futures;

public class AbstractFuture {
    public volatile Object a;

    /**
     * Unlike androidx AbstractFuture, there is no compare-and-set and no listeners run, and a
     * future already following another cannot be cancelled.
     */
    public boolean cancel(boolean mayInterrupt) {
        if (a != null) {
            return false;
        }
        a = new CancelledState(mayInterrupt);
        return true;
    }
}
