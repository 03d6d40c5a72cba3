/*
 * Immutable descriptor that bundles a table's names, five column accessors and its helper objects
 * for the log pipeline.
 */
package app.push;

import java.util.Arrays;
import java.util.List;

/** A log table descriptor: its name, stream name, columns, binder, mapper, dispatcher and default marker. */
public final class LogTable {
    public final String name;
    public final String streamName;
    public final List<Column> columns;
    public final Binder binder;
    public final Mapper mapper;
    public final Dispatcher dispatcher;
    public final Empty defaults;

    public LogTable(String name, String streamName, Column first, Column second, Column third, Column fourth, Binder binder,
            Mapper mapper, Column fifth, Dispatcher dispatcher, Empty defaults, Object unused, int unusedSize) {
        // The last two values (null and 6144 at the table's one call) are not read.
        this.name = name;
        this.streamName = streamName;
        // The fifth column comes after mapper in the parameters but lands last; Arrays.asList
        // gives a fixed-size list, so add and remove throw UnsupportedOperationException.
        this.columns = Arrays.asList(first, second, third, fourth, fifth);
        this.binder = binder;
        this.mapper = mapper;
        this.dispatcher = dispatcher;
        this.defaults = defaults;
    }
}
