// Stand-in for the pigeon instance manager's finalization-listener lambda: api is the Dart-side instance manager API.
package refs;

public final class Wrapper {
    public final Object api;
    public final int kind;

    public Wrapper(Object api, int kind) {
        this.api = api;
        this.kind = kind;
    }
}
