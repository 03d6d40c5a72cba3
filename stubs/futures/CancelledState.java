// Stand-in for AbstractFuture.Cancellation: the outcome of a cancelled future.
package futures;

public final class CancelledState {
    public final boolean interrupted;

    public CancelledState(boolean interrupted) {
        this.interrupted = interrupted;
    }
}
