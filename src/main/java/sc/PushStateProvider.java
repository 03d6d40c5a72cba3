/*
 * Lets the push controller call into SdkCore as Kotlin functions. The no-argument invoke returns
 * the current distinct id. The one-argument invoke asks Dart for an identity token through the
 * first attached plugin. When no plugin is attached, it answers null at once.
 */
package sc;

import app.dispatch2.PushIdentityResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import plugin.PluginRegistry;

/**
 * Gives the push controller the SDK's state. Kind 0 is the current distinct id. Kind 1 is the
 * identity token provider of push requests: Dart mints the token; with no SDK plugin attached it answers null.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class PushStateProvider implements Function0, Function1 {
    public final SdkCore sdk;

    public PushStateProvider(SdkCore sdk, int kind) {
        this.sdk = sdk;
    }

    @Override
    public Object invoke() {
        return sdk.distinctId();
    }

    @Override
    public Object invoke(Object callback) {
        // Dart's pushIdentityProvider mints the token, asked on the main thread over an attached SDK plugin's channel.
        for (Object attached : PluginRegistry.handlers) {
            // Only the first attached plugin is asked. The callback is handed to the
            // PushIdentityResult wrapper, and invoke returns without waiting for the token.
            PluginRegistry plugin = (PluginRegistry) attached;
            plugin.handler.post(() -> plugin.channel.a("pushIdentityProvider", null, new PushIdentityResult(callback, 1)));
            return Unit.INSTANCE;
        }
        ((Function1) callback).invoke(null);
        return Unit.INSTANCE;
    }
}
