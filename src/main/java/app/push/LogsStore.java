/*
 * Turns log records into a list of maps and posts them through the logs API, reporting success as
 * a boolean instead of throwing.
 */
package app.push;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The logs store: sends a batch of log records to the logs endpoint.
 */
public final class LogsStore {
    public final app.config.ReplayContext config;
    public final PushSubscriptionApi api;

    public LogsStore(app.config.ReplayContext config, PushSubscriptionApi api, String storagePrefix) {
        this.config = config;
        this.api = api;
    }

    /** True when the batch was delivered. */
    public boolean send(List<ed.LogRecord> records) {
        try {
            java.util.ArrayList<Map<String, Object>> body = new java.util.ArrayList<>();
            for (ed.LogRecord r : records) {
                // LinkedHashMap keeps the keys in this insertion order, so serialized records keep
                // a stable field order.
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("body", r.body);
                // A record without a severity sends null for both severity_text and
                // severity_number.
                m.put("severity_text", r.severity == null ? null : r.severity.name());
                m.put("severity_number", r.severity == null ? null : r.severity.number);
                m.put("attributes", r.attributes);
                m.put("trace_id", r.traceId);
                m.put("span_id", r.spanId);
                m.put("trace_flags", r.traceFlags);
                m.put("distinct_id", r.distinctId);
                m.put("session_id", r.sessionId);
                m.put("screen_name", r.screenName);
                m.put("feature_flags", r.featureFlags);
                m.put("app_state", r.appState);
                m.put("device_id", r.deviceId);
                m.put("timestamp", r.timestamp);
                body.add(m);
            }
            // An empty list still reaches api.logs with an empty body; LogsQueue skips empty
            // batches before calling.
            api.logs(body);
            return true;
        } catch (Throwable t) {
            config.logger.log("Sending logs failed: " + t + ".");
            return false;
        }
    }
}
