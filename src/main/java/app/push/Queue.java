/*
 * Common contract of the SDK's event queues: adding, flushing, counting, starting and stopping.
 */
package app.push;

/** The SDK's event queue: StageHolder (the replay wrapper) and QueueSink (the disk queue) both implement it. */
public interface Queue {
    void add(Object event);

    void flush();

    int size();

    void start();

    void stop();
}
