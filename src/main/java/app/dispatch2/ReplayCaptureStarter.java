/*
 * Runs on a caller's thread, first starting the deferred initializer with the shared context and
 * then building the task from the callback host, initializer, launch arguments and handle. Before
 * scheduling, it checks that the current thread is the main looper's thread and that the
 * initializer has settings. If either check fails, it reports an illegal state through Failures
 * and schedules nothing. If initialization has already finished, the task is posted to the
 * handler. Otherwise an InitCompletionTask, given the same context, handler and task, runs on the
 * initializer's executor.
 */
package app.dispatch2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;

import app.common.ValueUtils;

import errors.Failures;

import host.CallbackHost;

import launch.LaunchArguments;

import loader.DeferredInitializer;
import loader.InitCompletionTask;

import support.LoaderSettings;

public final class ReplayCaptureStarter implements Runnable {
    public final CallbackHost callbackHost;
    public final DeferredInitializer initializer;
    public final Handler handler;
    public final LaunchArguments arguments;
    public final long handle;

    public ReplayCaptureStarter(CallbackHost callbackHost, DeferredInitializer initializer, Handler handler,
            LaunchArguments arguments, long handle) {
        this.callbackHost = callbackHost;
        this.initializer = initializer;
        this.handler = handler;
        this.arguments = arguments;
        this.handle = handle;

    }

    @Override
    public final void run() {
        DeferredInitializer deferredInit = this.initializer;
        Context context = ValueUtils.sharedContext;
        // start runs before the thread and settings checks, so the initializer has been started
        // even when scheduling is later refused.
        deferredInit.start(context);
        Context initContext = ValueUtils.sharedContext;
        io.sentry.android.replay.capture.a_2 task = new io.sentry.android.replay.capture.a_2(this.callbackHost,
                deferredInit, this.arguments, this.handle);

        Looper mainLooper = Looper.getMainLooper();
        boolean offMainThread = false;
        // Comparing myLooper with the main looper also treats a thread with no looper, where
        // myLooper is null, as off the main thread.
        if (Looper.myLooper() != mainLooper) {
            offMainThread = true;
        }
        if (offMainThread) {
            Failures.illegalState("ensureInitializationComplete must be called on the main thread");
        } else {
            LoaderSettings settings = (LoaderSettings) deferredInit.settings;
            if (settings == null) {
                Failures.illegalState("ensureInitializationComplete must be called after startInitialization");
            } else {
                if (deferredInit.initialized) {
                    this.handler.post(task);
                } else {
                    ExecutorService executor = deferredInit.executor;
                    // The handler and task are passed in so the completion task has them when
                    // initialization finishes on the executor thread.
                    executor.execute(new InitCompletionTask(deferredInit, initContext, this.handler, task, 0));
                }
            }
        }
    }
}
