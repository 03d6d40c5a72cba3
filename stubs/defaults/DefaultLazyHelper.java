// Stand-in for the pigeon standard message codec used when no registrar is given; messages stay objects in-process.
package defaults;

import channels.MessageCodec;

public final class DefaultLazyHelper implements MessageCodec {
    public final int kind;

    public DefaultLazyHelper(int kind) {
        this.kind = kind;
    }

    public Object encodeMessage(Object message) {
        return message;
    }

    public Object decodeMessage(Object message) {
        return message;
    }
}
