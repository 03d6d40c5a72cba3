// Stand-in for Flutter's MethodCall arguments holder.
package messaging;

public final class Payload {
    public final Object value;

    public Payload(Object value) {
        this.value = value;
    }
}
