// Stand-in for Flutter's MessageCodec; messages stay objects in-process, so a codec maps objects to what goes over.
package channels

interface MessageCodec {
    fun encodeMessage(message: Any?): Any?

    fun decodeMessage(message: Any?): Any?
}
