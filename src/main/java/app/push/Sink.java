/*
 * One-method interface taking each row as an untyped Object.
 */
package app.push;

/** Where a log table's rows are handed. */
public interface Sink {
    void accept(Object row);
}
