/*
 * Each step becomes a map of message, epoch-millisecond timestamp and optional properties,
 * measured as the UTF-8 byte length of its JSON. The running total and the list change together
 * under lock, and snapshot copies the list under the same lock.
 */
package bd;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The exception steps (breadcrumbs) sent with a captured exception. The oldest steps go once
 * their serialized size passes maxBytes.
 */
public final class ExceptionSteps {
    public final int maxBytes;
    public final app.push.EventSerializer serializer;
    public final app.push.Logger logger;
    public final Object lock = new Object();
    public final List<Map<String, Object>> steps = new ArrayList<>();
    public int totalBytes;

    public ExceptionSteps(int maxBytes, app.push.EventSerializer serializer, app.push.Logger logger) {
        this.maxBytes = maxBytes;
        this.serializer = serializer;
        this.logger = logger;
    }

    public void add(String message, Date timestamp, Map properties) {
        Map<String, Object> step = new LinkedHashMap<>();
        step.put("message", message);
        step.put("timestamp", timestamp.getTime());
        if (properties != null) {
            step.put("properties", properties);
        }
        // Measured before taking the lock, so serializing a large step doesn't hold up snapshot
        // callers.
        int size = size(step);
        if (size > maxBytes) {
            logger.log("Exception step dropped: " + size + " bytes is more than maxBytes (" + maxBytes + ").");
            return;
        }
        synchronized (lock) {
            steps.add(step);
            totalBytes += size;
            while (totalBytes > maxBytes) {
                // Each removed step is measured again: with maxBytes 100, steps of 40 and 50 and a
                // new one of 30, the total of 120 drops to 80 after the oldest goes.
                totalBytes -= size(steps.remove(0));
            }
        }
    }

    int size(Map<String, Object> step) {
        return serializer.gson.toJson(step).getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
    }

    /** A copy of the steps, oldest first. */
    public List<Map<String, Object>> snapshot() {
        synchronized (lock) {
            return new ArrayList<>(steps);
        }
    }
}
