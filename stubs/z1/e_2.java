// Stand-in for media3's DefaultAnalyticsCollector (obfuscated name): N sends an event, I() the current event time, f its
// listeners (a adds one).
package z1;

public class e_2 {
    /** Listener set; d() releases it. */
    public static class Listeners {
        public final java.util.List<Object> added = new java.util.ArrayList<>();

        public void a(Object listener) {
            added.add(listener);
        }

        public void d() {
        }
    }

    public Listeners f = new Listeners();

    public Object I() {
        return null;
    }

    public void N(Object eventTime, int eventCode, c_2 event) {
    }
}
