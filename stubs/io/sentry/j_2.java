// Stand-in for an R8-merged lambda class: the listener event carrying one boolean (kind 7: skip silence).
package io.sentry;

public final class j_2 {
    public final int kind;
    public final boolean value;

    public j_2(int kind, boolean value) {
        this.kind = kind;
        this.value = value;
    }
}
