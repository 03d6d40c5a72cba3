package app.push;

import java.util.Map;

/**
 * Kind 0 loads the feature flags for the given ids and groups, then calls back.
 */
public final class w1_2 implements Runnable {
    public final d2_2 a;
    public final sc.c_2 b;
    public final sc.c_2 c;
    public final String d;
    public final String e;
    public final Map f;
    public final int kind;

    public w1_2(d2_2 remote, sc.c_2 internal, sc.c_2 callback, String distinctId, String anonymousId, Map groups, int kind) {
        this.a = remote;
        this.b = internal;
        this.c = callback;
        this.d = distinctId;
        this.e = anonymousId;
        this.f = groups;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            a.d(d, e, f, b, c);
        }
    }
}
