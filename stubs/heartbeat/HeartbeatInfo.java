// Stand-in for Firebase's HeartBeatInfo.
package heartbeat;

public interface HeartbeatInfo {
}
