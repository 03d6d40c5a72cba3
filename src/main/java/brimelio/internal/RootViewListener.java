/*
 * Receives notice that a root view was added or removed and acts for one of two owners, chosen by
 * kind. With kind 0, it looks up the view's window and adds or removes the owning integration's
 * touch interceptor in that window's interceptor list. Failures are logged through the
 * integration's logger and not rethrown. With any other kind, it passes the view and the flag to
 * ReplayIntegration.onRootViewChanged. BrimeLioTouchActivityIntegration registers one with kind 0
 * during install and removes it during uninstall.
 */
package brimelio.internal;

import android.view.View;
import android.view.Window;

import java.util.concurrent.CopyOnWriteArrayList;

import shared.PathUtils;

import integration.Integration;

import replay.ReplayIntegration;

import hooks.TouchHooks;

import support.WindowCallbacks;

import windows.WindowLookup;

/**
 * Kind picks the owner the same way as TouchEventInterceptor: 0 is BrimeLioTouchActivityIntegration
 * and anything else is ReplayIntegration.
 */
public final class RootViewListener {
    public final int kind;
    public final Integration target;

    public RootViewListener(Integration target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    
    /**
     * added is true for a new root view and false for one being removed.
     */
    public final void onRootViewChanged(View rootView, boolean added) {
        int i = this.kind;
        Object owner = this.target;
        switch (i) {
            case 0: {
                BrimeLioTouchActivityIntegration integration = (BrimeLioTouchActivityIntegration) owner;
                TouchEventInterceptor interceptor = integration.touchInterceptor;
                try {
                    Window window = WindowLookup.windowOf(rootView);
                    // A view with no window is skipped, so nothing is added or removed for it.
                    if (window != null) {
                        if (added) {
                            Object hooks = TouchHooks.instance;
                            // The contains check keeps one copy of the interceptor per window even
                            // if the same root view is reported as added more than once.
                            if (!((CopyOnWriteArrayList) WindowCallbacks.callbacksOf(window).touchInterceptors)
                                    .contains(interceptor)) {
                                ((CopyOnWriteArrayList) WindowCallbacks.callbacksOf(window).touchInterceptors)
                                        .add(interceptor);
                            }
                        } else {
                            Object hooks = TouchHooks.instance;
                            ((CopyOnWriteArrayList) WindowCallbacks.callbacksOf(window).touchInterceptors)
                                    .remove(interceptor);
                        }
                    }
                } catch (Throwable throwable) {
                    PathUtils.logFailure("BrimeLioTouchActivityIntegration root view changed failed: ", throwable, '.',
                            integration.sdk.logger);
                }
                return;
            }
            default: {
                // Every non-zero kind forwards both arguments unchanged.
                ReplayIntegration replayIntegration = (ReplayIntegration) owner;
                replayIntegration.onRootViewChanged(rootView, added);
                return;
            }
        }
    }
}
