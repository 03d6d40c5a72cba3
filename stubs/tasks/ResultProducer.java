// Stand-in for the Callable that Play services' Tasks.call runs.
package tasks;

public interface ResultProducer {
    Object compute() throws Exception;
}
