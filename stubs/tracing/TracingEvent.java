// Stand-in for a tracing library's event (library unknown): its params, whether it is enabled, and apply(params, base).
package tracing;

import tracking.TrackingEventParams;

public class TracingEvent {
    public TrackingEventParams params;
    public boolean enabled;

    public static void apply(TrackingEventParams params, TracingEventBase base) {
        params.apply(base);
    }
}
