// Stand-in (obfuscated under an error reporter's name) for FlutterFire's isolate start: runs the background callback.
package io.sentry.android.replay.capture;

import host.CallbackHost;
import launch.LaunchArguments;
import loader.DeferredInitializer;

public class a_2 implements Runnable {
    public final CallbackHost host;
    public final DeferredInitializer loader;
    public final LaunchArguments args;
    public final long handle;

    public a_2(CallbackHost host, DeferredInitializer loader, LaunchArguments args, long handle) {
        this.host = host;
        this.loader = loader;
        this.args = args;
        this.handle = handle;
    }

    /**
     * This does nothing. The plugin's isolate start launches an engine and runs the Dart callback.
     */
    @Override
    public void run() {
    }
}
