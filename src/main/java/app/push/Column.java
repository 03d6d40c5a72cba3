/*
 * Immutable holder of a kind number that selects the column accessor.
 */
package app.push;

/** A column accessor of a log table, chosen by kind. */
public final class Column {
    public final int kind;

    public Column(int kind) {
        this.kind = kind;
    }
}
