package app.push;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The logs store: sends a batch of log records to the logs endpoint.
 */
public final class LogsStore {
    public final app.config.ReplayContext a;
    public final PushSubscriptionApi b;

    public LogsStore(app.config.ReplayContext config, PushSubscriptionApi api, String storagePrefix) {
        this.a = config;
        this.b = api;
    }

    /** True when the batch was delivered. */
    public boolean a(List<ed.LogRecord> records) {
        try {
            java.util.ArrayList<Map<String, Object>> body = new java.util.ArrayList<>();
            for (ed.LogRecord r : records) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("body", r.a);
                m.put("severity_text", r.b == null ? null : r.b.name());
                m.put("severity_number", r.b == null ? null : r.b.a);
                m.put("attributes", r.c);
                m.put("trace_id", r.d);
                m.put("span_id", r.e);
                m.put("trace_flags", r.f);
                m.put("distinct_id", r.g);
                m.put("session_id", r.h);
                m.put("screen_name", r.i);
                m.put("feature_flags", r.j);
                m.put("app_state", r.k);
                m.put("device_id", r.l);
                m.put("timestamp", r.p);
                body.add(m);
            }
            b.logs(body);
            return true;
        } catch (Throwable t) {
            a.logger.log("Sending logs failed: " + t + ".");
            return false;
        }
    }
}
