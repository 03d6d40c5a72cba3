// Stand-in for the transport library's Transformer (payload to bytes).
package events;

public interface Transformer {
    Object apply(Object payload);
}
