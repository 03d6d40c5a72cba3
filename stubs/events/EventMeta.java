// Stand-in for the transport library's ProductData.
package events;

public final class EventMeta {
    public final Integer productId;

    public EventMeta(Integer productId) {
        this.productId = productId;
    }
}
