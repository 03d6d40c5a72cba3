// Stand-in for a media3 component (obfuscated name); the static c(x) runs its deferred step.
package u2;

public class x_2 {
    public static void c(x_2 target) {
        target.run();
    }

    protected void run() {
    }
}
