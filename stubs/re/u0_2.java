// Stand-in for the auth plugin's pigeon codec: messages stay objects in-process.
package re;

public final class u0_2 implements channels.MessageCodec {
    public static final u0_2 d = new u0_2();

    /**
     * Unlike StandardMessageCodec, no ByteBuffer encoding.
     */
    public Object encodeMessage(Object message) { return message; }

    public Object decodeMessage(Object message) { return message; }
}
