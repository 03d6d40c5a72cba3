package app.push;

import java.util.Map;

/**
 * Kind 0 loads the feature flags for the given ids and groups, then calls back.
 */
public final class FlagsLoadTask implements Runnable {
    public final RemoteFlags a;
    public final sc.FlagsCallback b;
    public final sc.FlagsCallback c;
    public final String d;
    public final String e;
    public final Map f;
    public final int kind;

    public FlagsLoadTask(RemoteFlags remote, sc.FlagsCallback internal, sc.FlagsCallback callback, String distinctId, String anonymousId, Map groups, int kind) {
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
