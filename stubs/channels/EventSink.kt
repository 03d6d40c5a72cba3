// Stand-in for Flutter's EventChannel.EventSink.
package channels

interface EventSink {
    fun success(event: Any?)

    fun endOfStream()
}
