// Stand-in for Crashlytics' report queue; stageHolder holds its transport context.
package upload;

import app.replay.queue.StageHolder;

public class EventFlusher {
    public final StageHolder stageHolder;

    public EventFlusher(StageHolder stageHolder) {
        this.stageHolder = stageHolder;
    }
}
