// Stand-in for the auth plugin's pigeon handler (0 = generateQrCodeUrl, 1 = openInOtpApp); the host API is absent,
// so a call is answered with a pigeon error list.
package re;

public final class r0_2 implements messaging.MessageHandler {
    public final Object api;
    public final int kind;

    public r0_2(Object api, int kind) {
        this.api = api;
        this.kind = kind;
    }

    public void handleWebStorageCall(Object message, channels.MessageReply reply) {
        // Never calls api; pigeon handlers call the host API.
        reply.reply(java.util.Arrays.asList("channel-error", (kind == 0 ? "generateQrCodeUrl" : "openInOtpApp") + " is not available", null));
    }
}
