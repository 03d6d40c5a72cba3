/*
 * Reports the outcome of a call in one of two ways, chosen by kind. With kind 0, payload is a
 * CountDownLatch, and success, error and notImplemented all count it down once, so a waiting
 * thread is released whatever the reply. With any other kind, payload is a Function1 that receives
 * the reply. A null or String reply from success goes straight to that callback. Errors, a missing
 * implementation and non-String replies go through IdentityCallbacks.failWith with a message.
 */
package app.dispatch2;

import java.util.LinkedHashSet;
import java.util.concurrent.CountDownLatch;

import kotlin.jvm.functions.Function1;

import messaging.ResultSink;

import reporting.IdentityCallbacks;

import plugin.PluginRegistry;

public final class PushIdentityResult implements ResultSink {
    public final int kind;
    public final Object payload;

    public PushIdentityResult(Object payload, int kind) {
            this.kind = kind;
            this.payload = payload;
    }

    @Override
    public final void error(String code, String message, Object details) {
        Object owner = this.payload;
        switch (this.kind) {
            case 0: {
                CountDownLatch latch = (CountDownLatch) owner;
                latch.countDown();
                return;
            }
            default: {
                LinkedHashSet handlers = PluginRegistry.handlers;
                Function1 callback = (Function1) owner;
                // A null message becomes an empty string, so code "E1" with a null message gives
                // "pushIdentityProvider threw: E1 " with a trailing space.
                IdentityCallbacks.failWith("pushIdentityProvider threw: " + code + ' ' + (message != null ? message : ""),
                        callback);
                return;
            }
        }
    }

    @Override
    public final void notImplemented() {
        Object owner = this.payload;
        switch (this.kind) {
            case 0: {
                ((CountDownLatch) owner).countDown();
                return;
            }
            default: {
                LinkedHashSet handlers = PluginRegistry.handlers;
                Function1 callback = (Function1) owner;
                IdentityCallbacks.failWith("pushIdentityProvider not implemented on the Dart side", callback);
                return;
            }
        }
    }

    @Override
    public final void success(Object reply) {
        Object owner = this.payload;
        switch (this.kind) {
            case 0: {
                ((CountDownLatch) owner).countDown();
                return;
            }
            default: {
                Function1 callback = (Function1) owner;
                // A null reply passes this test and reaches the callback as a null String; only
                // non-null values of another type take the failure path.
                if (reply != null && !(reply instanceof String)) {
                    LinkedHashSet handlers = PluginRegistry.handlers;
                    IdentityCallbacks.failWith("pushIdentityProvider returned a non-String reply", callback);
                } else {
                    callback.invoke((String) reply);
                }
                return;
            }
        }
    }
}
