// Stand-in for a Flutter reply callback written against another name of BasicMessageChannel.Reply.
package messaging

import channels.MessageReply

interface ReplyListener : MessageReply {
    fun onPigeonReply(reply: Any?)

    override fun reply(reply: Any?) = onPigeonReply(reply)
}
