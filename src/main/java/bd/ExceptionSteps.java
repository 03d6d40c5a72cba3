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
    public static final Object g = ExceptionSteps.class;

    public final int a;
    public final app.push.EventSerializer b;
    public final app.push.Logger c;
    public final Object d = new Object();
    public final List<Map<String, Object>> e = new ArrayList<>();
    public int f;

    public ExceptionSteps(int maxBytes, app.push.EventSerializer serializer, app.push.Logger logger) {
        this.a = maxBytes;
        this.b = serializer;
        this.c = logger;
    }

    public void a(String message, Date timestamp, Map properties) {
        Map<String, Object> step = new LinkedHashMap<>();
        step.put("message", message);
        step.put("timestamp", timestamp.getTime());
        if (properties != null) {
            step.put("properties", properties);
        }
        int size = size(step);
        if (size > a) {
            c.log("Exception step dropped: " + size + " bytes is more than maxBytes (" + a + ").");
            return;
        }
        synchronized (d) {
            e.add(step);
            f += size;
            while (f > a) {
                f -= size(e.remove(0));
            }
        }
    }

    int size(Map<String, Object> step) {
        return b.gson.toJson(step).getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
    }

    /** A copy of the steps, oldest first. */
    public List<Map<String, Object>> b() {
        synchronized (d) {
            return new ArrayList<>(e);
        }
    }
}
