/*
 * Records session replay touches and manages the replay buffer's flush. install sets recording,
 * gives a StageHolder replay queue a ReplayState, and hooks each current root view's window as
 * well as later ones through rootViewListener; uninstall undoes both. Hooking adds the shared
 * touchInterceptor to the window's interceptor list. flush clears buffering and hands the queue
 * work to a lazily created single-thread executor, with flushing, guarded by lock, turning away
 * overlapping calls.
 */
package replay;

import app.replay.queue.StageHolder;
import app.config.ReplayContext;
import android.view.View;
import android.view.Window;
import brimelio.internal.RootViewListener;
import brimelio.internal.TouchEventInterceptor;
import kotlin.collections.CollectionsKt;
import hooks.RootViewSpy;
import integration.Integration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlin.Lazy;
import sc.SdkBase;
import support.WindowCallbacks;
import windows.RootViews;
import windows.WindowLookup;

/**
 * Session replay: while {@link State#buffering} events are kept in the replay buffer; once recording, a flush moves
 * them into the queue and sends it.
 */
public class ReplayIntegration implements Integration {
    public static final class State {
        public volatile boolean buffering;
    }

    public final ReplayContext context;
    public final Object lock = new Object();
    public final State state = new State();
    public volatile boolean recording;
    /**
     * Guarded by lock; true from an accepted flush until its task ends, even if that task throws.
     */
    public boolean flushing;
    /** Runs the recording of touches off the main thread. */
    public Lazy<ExecutorService> executorLazy = kotlin.LazyKt.lazy(Executors::newSingleThreadExecutor);
    /**
     * The same instances are added and removed each time, so removal finds exactly what install
     * added.
     */
    public final RootViewListener rootViewListener = new RootViewListener(this, 1);
    public final TouchEventInterceptor touchInterceptor = new TouchEventInterceptor(this, 1);

    public ReplayIntegration(ReplayContext context) {
        this.context = context;
    }

    public State state() {
        return state;
    }

    /**
     * Ends buffering, moves the buffered events into the queue, then flushes it; one flush runs at a time. The move
     * waits for the queue's executor, which may be the caller's, so it runs on this integration's executor.
     */
    public void flush(StageHolder holder) {
        synchronized (lock) {
            if (flushing) {
                return;
            }
            flushing = true;
        }
        // Cleared before the task is queued, so buffering stops even while the move waits for its
        // executor.
        state.buffering = false;
        executorLazy.getValue().execute(() -> {
            try {
                new app.dispatch2.TaskRunnable(1, holder, this).run();
                holder.flush();
            } finally {
                synchronized (lock) {
                    flushing = false;
                }
            }
        });
    }

    /**
     * Starts recording, becomes the state of the SDK's replay queue and hooks the root views, those open now and those
     * added later, whose touches are then recorded.
     */
    @Override
    public void install(SdkBase sdk) {
        recording = true;
        // Only an SdkCore whose replay queue is a StageHolder gets the state; other SDKs still get
        // recording set and their views hooked.
        if (sdk instanceof sc.SdkCore && ((sc.SdkCore) sdk).replayQueue instanceof StageHolder) {
            ((StageHolder) ((sc.SdkCore) sdk).replayQueue).quinary = new ReplayState(this);
        }
        RootViewSpy spy = (RootViewSpy) RootViews.spy.getValue();
        // toList copies the views first, so changes to the set during the loop don't disturb it.
        for (Object view : CollectionsKt.toList(spy.rootViews)) {
            onRootViewChanged((View) view, true);
        }
        spy.listeners.add(rootViewListener);
    }

    @Override
    public void uninstall() {
        recording = false;
        RootViewSpy spy = (RootViewSpy) RootViews.spy.getValue();
        // The listener goes first, so no root view added meanwhile is hooked again.
        spy.listeners.remove(rootViewListener);
        for (Object view : CollectionsKt.toList(spy.rootViews)) {
            onRootViewChanged((View) view, false);
        }
    }

    /** Hooks the touch recorder into a root view's window while the view is attached. */
    public void onRootViewChanged(View view, boolean added) {
        Window window = WindowLookup.windowOf(view);
        // Views without a window are skipped when hooking and unhooking alike.
        if (window == null) {
            return;
        }
        if (added) {
            WindowCallbacks.callbacksOf(window).touchInterceptors.addIfAbsent(touchInterceptor);
        } else {
            WindowCallbacks.callbacksOf(window).touchInterceptors.remove(touchInterceptor);
        }
    }
}
