// Stand-in for the transport library's backend registry.
package timing;

public interface TimeSource {
}
