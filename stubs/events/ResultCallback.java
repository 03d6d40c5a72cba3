// Stand-in for the transport library's TransportScheduleCallback.
package events;

public interface ResultCallback {
    void onSchedule(Exception error);
}
