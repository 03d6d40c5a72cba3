/*
 * Adds nothing to ContextWrapper beyond giving the pair a distinct type.
 */
package app.push;

import replay.ReplayContext;

/** Maps stored log rows back, in a replay context. */
public final class Mapper extends ContextWrapper {
    public Mapper(ReplayContext context, int kind) {
        super(context, kind);
    }
}
