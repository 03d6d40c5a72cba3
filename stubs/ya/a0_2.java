// Stand-in for Crashlytics' report persistence helper (obfuscated name): b.e(event, sessionId, nonFatal) persists.
package ya;

import bb.q2_2;

public class a0_2 {
    public interface Persistence {
        void e(q2_2 event, Object sessionId, boolean nonFatal);
    }

    public final Persistence b;

    public a0_2(Persistence b) {
        this.b = b;
    }
}
