// Stand-in for app measurement's event transformer.
package analytics;

public class EventTransformer {
}
