package ed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One captured log record.
 */
public final class LogRecord {
    /** Sequence of records, so the order survives equal timestamps. */
    public static final AtomicLong n = new AtomicLong();

    public final String a;
    public final LogSeverity b;
    public final Map c;
    public final String d;
    public final String e;
    public final Integer f;
    public final String g;
    public final String h;
    public final String i;
    public final List j;
    public final String k;
    public final String l;
    public final String m;
    public final long o = n.incrementAndGet();
    public final long p = System.currentTimeMillis();

    public LogRecord(String message, LogSeverity severity, Map attributes, String traceId, String spanId, Integer traceFlags,
            String distinctId, String sessionId, String screenName, List featureFlags, String appState,
            String deviceId, String deviceData) {
        this.a = message;
        this.b = severity;
        this.c = attributes;
        this.d = traceId;
        this.e = spanId;
        this.f = traceFlags;
        this.g = distinctId;
        this.h = sessionId;
        this.i = screenName;
        this.j = featureFlags;
        this.k = appState;
        this.l = deviceId;
        this.m = deviceData;
    }
}
