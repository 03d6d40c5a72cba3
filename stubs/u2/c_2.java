// Stand-in for a media3 component (obfuscated name) whose h.c() is run as a posted task.
package u2;

public class c_2 {
    /** The callee; c() is the call. */
    public static class Target {
        public void c() {
        }
    }

    public Target h = new Target();
}
