// Stand-in for an R8-merged media3 lambda class: an analytics listener event chosen by kind.
package analytics;

public final class EventAction {
    public final int kind;

    public EventAction(int kind) {
        this.kind = kind;
    }
}
