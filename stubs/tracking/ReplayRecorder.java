// Stand-in for Firebase sessions' data store.
package tracking;

public class ReplayRecorder {
}
