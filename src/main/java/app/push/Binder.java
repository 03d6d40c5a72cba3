/*
 * Adds nothing to ContextWrapper; it only gives the pair a separate type.
 */
package app.push;

import replay.ReplayContext;

/** Binds a log row's values, in a replay context. */
public final class Binder extends ContextWrapper {
    public Binder(ReplayContext context, int kind) {
        super(context, kind);
    }
}
