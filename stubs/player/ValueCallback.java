// Stand-in for an R8-merged media3 lambda class: the callback for a value update, capturing the new value.
package player;

public final class ValueCallback {
    public final int value;

    public ValueCallback(int value) {
        this.value = value;
    }
}
