// Stand-in for Firebase's installations/heartbeat provider.
package ids;

public class HeartbeatProvider {
}
