/*
 * Sits in a window's touch dispatch chain, receiving each MotionEvent together with the next step,
 * proceed. With kind 0, it refreshes the session and then passes the event on, and a failed
 * refresh is only logged. With any other kind, it dispatches first and logs and rethrows any
 * dispatch failure. Then, while the replay integration is recording, it submits a copy of the
 * event with a clock timestamp to the replay executor. Any failure while recording is ignored, so
 * a dispatch that worked always returns its result.
 */
package brimelio.internal;

import app.push.SessionTracker;

import android.view.MotionEvent;

import java.util.concurrent.ExecutorService;

import shared.PathUtils;

import integration.Integration;

import replay.ReplayIntegration;

import hooks.TouchDispatcher;

import windows.DispatchResult;

/**
 * Serves two owners, chosen by kind. Kind 0 casts target to BrimeLioTouchActivityIntegration and
 * any other value casts it to ReplayIntegration. A mismatched pair fails with ClassCastException.
 */
public final class TouchEventInterceptor {
    public final int kind;
    public final Integration target;

    public TouchEventInterceptor(Integration target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    
    public final DispatchResult intercept(MotionEvent event, TouchDispatcher proceed) {
        int i = this.kind;
        Object owner = this.target;
        switch (i) {
            case 0: {
                BrimeLioTouchActivityIntegration integration = (BrimeLioTouchActivityIntegration) owner;
                try {
                    // The session is refreshed before dispatch, and a failure there still lets the
                    // event through.
                    SessionTracker.refreshSession();
                } catch (Throwable throwable) {
                    PathUtils.logFailure("BrimeLioTouchActivityIntegration touchSession failed: ", throwable, '.',
                            integration.sdk.logger);
                }
                return (DispatchResult) proceed.invoke(event);
            }
            default: {
                ReplayIntegration replayIntegration = (ReplayIntegration) owner;
                final DispatchResult result;
                try {
                    // The event is dispatched before any recording, so the replay path never
                    // delays or alters delivery; dispatch failures are logged with the event and
                    // then rethrown.
                    result = (DispatchResult) proceed.invoke(event);
                } catch (Throwable throwable) {
                    replayIntegration.context.logger.log(
                            (new StringBuilder() 
                                    .append("TouchEventInterceptor ")
                                    .append(event)
                                    .append(" failed: ")
                                    .append(throwable)
                                    .append('.')
                    ).toString());
                    throw throwable;
                }
                try {
                    if (replayIntegration.recording) {
                        // The timestamp is taken from the context clock on this thread, before the
                        // work is handed to the executor.
                        long now = replayIntegration.context.clock.now();
                        ExecutorService services = (ExecutorService) replayIntegration.executorLazy.getValue();
                        // MotionEvent.obtain copies the event, because the platform may recycle
                        // the original after dispatch while the executor still needs it.
                        MotionEvent copy = MotionEvent.obtain(event);
                        Runnable r = new io.sentry.android.core.ReplayTouchRecorder(replayIntegration, copy, now, 4);
                        services.submit(r);
                    }
                } catch (Throwable throwable) {
                }
                return result;
            }
        }

    }
}
