/*
 * Holds one log record with its message, severity, trace context, user and session context, and
 * device information, each field fixed once built. Every record takes the next value of a
 * process-wide counter and the wall-clock time when it is constructed, so records made in the same
 * millisecond still sort by creation.
 */
package ed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One captured log record.
 */
public final class LogRecord {
    /** Sequence of records, so the order survives equal timestamps. */
    public static final AtomicLong sequence = new AtomicLong();

    public final String body;
    public final LogSeverity severity;
    public final Map attributes;
    public final String traceId;
    public final String spanId;
    public final Integer traceFlags;
    public final String distinctId;
    public final String sessionId;
    public final String screenName;
    public final List featureFlags;
    public final String appState;
    public final String deviceId;
    public final String deviceData;
    /**
     * Field initializers run before the constructor body, so both values are taken as the object
     * is made; the AtomicLong keeps numbers unique across threads, the first record getting 1.
     */
    public final long sequenceNumber = sequence.incrementAndGet();
    public final long timestamp = System.currentTimeMillis();

    public LogRecord(String message, LogSeverity severity, Map attributes, String traceId, String spanId, Integer traceFlags,
            String distinctId, String sessionId, String screenName, List featureFlags, String appState,
            String deviceId, String deviceData) {
        this.body = message;
        this.severity = severity;
        this.attributes = attributes;
        this.traceId = traceId;
        this.spanId = spanId;
        this.traceFlags = traceFlags;
        this.distinctId = distinctId;
        this.sessionId = sessionId;
        this.screenName = screenName;
        this.featureFlags = featureFlags;
        this.appState = appState;
        this.deviceId = deviceId;
        this.deviceData = deviceData;
    }
}
