// Stand-in for ComponentActivity's lifecycle observer lambda (kind 0: hands the back dispatcher the window's).
package ui;

import androidx.lifecycle.LifecycleObserver;

public final class ObserverCallback implements LifecycleObserver {
    public final int kind;
    public final BackDispatcher dispatcher;
    public final BaseActivity activity;

    public ObserverCallback(int kind, BackDispatcher dispatcher, BaseActivity activity) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.activity = activity;
    }
}
