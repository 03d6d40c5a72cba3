/*
 * An immutable bundle of the five collaborators a session pipeline needs; the constructor only
 * stores them, without checks, so null arguments stay null.
 */
package session;

import core.AppInstance;
import flags.FlagSet;
import ids.HeartbeatProvider;
import tracking.ReplayWriter;

/** The session pipeline built by the kind-1 factory. */
public final class ReplayPipeline {
    public final AppInstance app;
    public final HeartbeatProvider heartbeatProvider;
    public final ReplayWriter writer;
    public final ReplayOptions options;
    public final FlagSet flags;

    public ReplayPipeline(AppInstance app, HeartbeatProvider heartbeatProvider, ReplayWriter writer,
            ReplayOptions options, FlagSet flags) {
        this.app = app;
        this.heartbeatProvider = heartbeatProvider;
        this.writer = writer;
        this.options = options;
        this.flags = flags;
    }
}
