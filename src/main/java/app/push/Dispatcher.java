/*
 * Immutable bundle of kind, sink and transformer, all fixed at construction; it holds no logic of
 * its own.
 */
package app.push;

import values.Transformer;

/** Hands transformed log rows to a sink. */
public final class Dispatcher {
    public final int kind;
    public final Sink sink;
    public final Transformer transformer;

    public Dispatcher(int kind, Sink sink, Transformer transformer) {
        this.kind = kind;
        this.sink = sink;
        this.transformer = transformer;
    }
}
