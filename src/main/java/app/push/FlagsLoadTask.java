/*
 * Runnable that carries one flags request and hands it to RemoteFlags.loadFlags on whichever
 * thread runs it.
 */
package app.push;

import java.util.Map;

/**
 * Kind 0 loads the feature flags for the given ids and groups, then calls back.
 */
public final class FlagsLoadTask implements Runnable {
    public final RemoteFlags remoteFlags;
    public final sc.FlagsCallback internalCallback;
    public final sc.FlagsCallback callback;
    public final String distinctId;
    public final String anonymousId;
    public final Map groups;
    public final int kind;

    public FlagsLoadTask(RemoteFlags remote, sc.FlagsCallback internal, sc.FlagsCallback callback, String distinctId, String anonymousId, Map groups, int kind) {
        this.remoteFlags = remote;
        this.internalCallback = internal;
        this.callback = callback;
        this.distinctId = distinctId;
        this.anonymousId = anonymousId;
        this.groups = groups;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 0 makes run a no-op.
        if (kind == 0) {
            // Both callbacks are passed on unchanged; the task itself keeps no result and catches
            // nothing.
            remoteFlags.loadFlags(distinctId, anonymousId, groups, internalCallback, callback);
        }
    }
}
