/*
 * Attaches the touch interceptor to the window of every root view, so each touch reaches
 * TouchEventInterceptor with kind 0 and refreshes the session. Install, which a static flag guards
 * across instances, adds the interceptor to each existing window and then registers
 * RootViewListener with kind 0. That listener adds or removes the interceptor as root views come
 * and go. Uninstall reverses these steps in the opposite order. In uninstall, the active and
 * installed flags are reset in finally blocks, so a failed teardown still allows a later install.
 */
package brimelio.internal;

import android.view.View;
import android.view.Window;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import sc.SdkBase;
import integration.Integration;

import app.config.ReplayContext;

import kotlin.collections.CollectionsKt;

import hooks.RootViewSpy;
import hooks.TouchHooks;

import kotlin.Lazy;

import support.WindowCallbacks;

import windows.RootViews;
import windows.WindowLookup;

public final class BrimeLioTouchActivityIntegration implements Integration {
    public final ReplayContext sdk;
    public final TouchEventInterceptor touchInterceptor;
    public final RootViewListener rootViewListener;
    /**
     * Static, so only one instance at a time can be installed, however many are created.
     */
    public static final AtomicBoolean installed = new AtomicBoolean(false);
    public boolean active;

    public BrimeLioTouchActivityIntegration(ReplayContext sdk) {
        this.sdk = sdk;

        // Kind 0 makes both helpers treat this object as their owner.
        this.touchInterceptor = new TouchEventInterceptor(this, 0);
        this.rootViewListener = new RootViewListener(this, 0);
    }

    @Override
    public synchronized void install(SdkBase config) {
        if (!installed.compareAndSet(false, true)) {
            return;
        }
        active = true;
        try {
            RootViewSpy spy = (RootViewSpy) ((Lazy) RootViews.spy).getValue();
            // toList copies the root views first, so views added or removed by other code during
            // the loop do not affect the iteration.
            for (Object rootView : CollectionsKt.toList(spy.rootViews)) {
                Window window = WindowLookup.windowOf((View) rootView);
                if (window != null) {
                    Object hooks = TouchHooks.instance;
                    // The contains check keeps the interceptor from being added twice to one
                    // window if install meets a window that already has it.
                    if (!((CopyOnWriteArrayList) WindowCallbacks.callbacksOf(window).touchInterceptors)
                            .contains(touchInterceptor)) {
                        ((CopyOnWriteArrayList) WindowCallbacks.callbacksOf(window).touchInterceptors)
                                .add(touchInterceptor);
                    }
                }
            }
            spy = (RootViewSpy) ((Lazy) RootViews.spy).getValue();
            // The listener is registered after the existing windows are handled; from then on,
            // windows of new root views get the interceptor through RootViewListener.
            spy.listeners.add(rootViewListener);

        } catch (Throwable throwable) {
            // Install failures are logged and not rethrown; the active and installed flags set
            // above stay set.
            sdk.logger.log("BrimeLioTouchActivityIntegration install failed: " + throwable + '.');
        }
    }

    @Override
    public synchronized void uninstall() {
        if (!active) {
            return;
        }
        try {
            Object spyLazy = RootViews.spy;
            RootViewSpy spy = (RootViewSpy) ((Lazy) spyLazy).getValue();
            // The listener is removed first, then the interceptor is taken off each window of the
            // copied root views.
            spy.listeners.remove(rootViewListener);
            spy = (RootViewSpy) ((Lazy) spyLazy).getValue();
            for (Object rootView : CollectionsKt.toList(spy.rootViews)) {
                Window window = WindowLookup.windowOf((View) rootView);
                if (window != null) {
                    Object hooks = TouchHooks.instance;
                    ((CopyOnWriteArrayList) WindowCallbacks.callbacksOf(window).touchInterceptors)
                            .remove(touchInterceptor);
                }
            }
        } catch (Throwable throwable) {
            // The nested finally resets the flags even if logging the failure throws as well.
            try {
                sdk.logger.log("BrimeLioTouchActivityIntegration uninstall failed: " + throwable + '.');
            } finally {
                active = false;
                installed.set(false);
            }
        } finally {
            // This outer finally resets the flags on the normal path too, so every uninstall that
            // gets past the active check leaves the integration able to be installed again.
            active = false;
            installed.set(false);
        }

    }
}
