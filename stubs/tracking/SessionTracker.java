// Stand-in for Firebase sessions' lifecycle tracker.
package tracking;

public class SessionTracker {
}
