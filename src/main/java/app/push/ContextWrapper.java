/*
 * Base class holding a replay context and a kind, both fixed at construction; Binder and Mapper
 * extend it.
 */
package app.push;

import replay.ReplayContext;

/** A replay context bound to a log table part, chosen by kind. */
public class ContextWrapper {
    public final ReplayContext context;
    public final int kind;

    public ContextWrapper(ReplayContext context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
