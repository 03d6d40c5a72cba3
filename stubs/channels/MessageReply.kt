// Stand-in for Flutter's BasicMessageChannel.Reply.
package channels

fun interface MessageReply {
    fun reply(reply: Any?)
}
