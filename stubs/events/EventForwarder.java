// Stand-in for a forwarder of event messages to its listener.
package events;

import listeners.MessageListener;

public class EventForwarder {
    public MessageListener listener;
}
