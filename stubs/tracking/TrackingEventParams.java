// Stand-in for a tracking library's event parameters (library unknown).
package tracking;

import tracing.TracingEventBase;

public interface TrackingEventParams {
    void apply(TracingEventBase base);

    void reset();

    void clear();

    void update(Object value);
}
