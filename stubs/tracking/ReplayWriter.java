// Stand-in for Firebase sessions' event writer.
package tracking;

public class ReplayWriter {
}
