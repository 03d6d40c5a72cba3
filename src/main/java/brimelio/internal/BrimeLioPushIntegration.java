/*
 * Installs a push integration at most once at a time across all instances, because the installed
 * flag is static. The first successful install marks this instance active, stores the config as an
 * SdkCore, and submits a TaskRunnable of kind 15 to its own executor. Uninstall on the active
 * instance clears the config and releases the static flag, so a later install can run again.
 */
package brimelio.internal;

import app.push.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import subscription.PushSubscriber;

import sc.SdkBase;
import sc.SdkCore;
import integration.Integration;

import app.config.ReplayContext;

import app.task.TaskRunnable;

import util.IoUtils;

public final class BrimeLioPushIntegration implements Integration {
    public final PushSubscriber pushSub;
    public final ExecutorService executor;
    public boolean active;
    public SdkCore config;
    /**
     * Shared by every instance, so a second instance's install returns early while the first is
     * installed.
     */
    public static final AtomicBoolean installed = new AtomicBoolean(false);

    public BrimeLioPushIntegration(ReplayContext sdk) {
        this.pushSub = new PushSubscriber(sdk);
        this.executor = Executors.newSingleThreadExecutor(
                new NamedThreadFactory(0, "BrimeLioPushSub"));
    }

    @Override
    public synchronized void install(SdkBase config) {
        // compareAndSet lets exactly one caller win when several install at once; the others
        // return without changing any state.
        if (!installed.compareAndSet(false, true)) {
            return;
        }
        active = true;
        this.config = (SdkCore) config;

        // The job runs on the single "BrimeLioPushSub" thread made in the constructor, so jobs
        // submitted here run one at a time in order.
        IoUtils.submitSafely(new TaskRunnable(this, 15), executor);
    }

    @Override
    public synchronized void uninstall() {
        // Only an instance whose own install succeeded will clear the static flag.
        if (!active) {
            return;
        }
        try {
            config = null;
        } finally {
            active = false;
            installed.set(false);
        }
    }
    
}
