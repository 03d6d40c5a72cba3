// Stand-in for FirebaseApp (obfuscated name): e() = getInstance, a() = checkNotDeleted, c.h = project id.
package ka;

public class h_2 {
    /** FirebaseOptions; h = project id. */
    public static class Options {
        public final String h;

        public Options(String h) {
            this.h = h;
        }
    }

    public static h_2 instance;
    public final Options c;

    public h_2(Options c) {
        this.c = c;
    }

    public static h_2 e() {
        h_2 app = instance;
        if (app == null) throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        return app;
    }

    /**
     * Never throws, unlike FirebaseApp's checkNotDeleted, which throws once the app is deleted.
     */
    public void a() {
    }
}
