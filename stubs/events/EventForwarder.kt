// Stand-in for a Flutter plugin's event forwarder: the method channel it invokes on, the listener it hands messages to.
package events

import le.r_2

class EventForwarder(@JvmField var invoker: r_2?) {
    @JvmField var listener: listeners.MessageListener? = null
}
