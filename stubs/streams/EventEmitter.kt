// Stand-in for a library event emitter (unknown library): the attached sink and the event waiting for it.
package streams

import channels.EventSink

class EventEmitter(@JvmField var sink: EventSink?, @JvmField var pendingEvent: Any?)
