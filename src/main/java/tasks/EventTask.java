package tasks;

import app.replay.queue.StageHolder;

/**
 * Temporary: StageHolder's buffered add is app.dispatch2.TaskRunnable kind 3, which is not in the build yet; this
 * forwards to the holder's queue until StageHolder is pointed at it.
 */
public final class EventTask implements Runnable {
    public final int kind;
    public final StageHolder holder;
    public final Object event;

    public EventTask(int kind, StageHolder holder, Object event) {
        this.kind = kind;
        this.holder = holder;
        this.event = event;
    }

    @Override
    public void run() {
        ((app.push.QueueSink) holder.secondary).add(event);
    }
}
