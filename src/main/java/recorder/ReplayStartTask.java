/*
 * Adopts the .event files found in a replay buffer's directory into its file list, under the
 * buffer's lock, skipping names already listed.
 */
package recorder;

import app.replay.queue.StageHolder;
import buffer.ReplayBuffer;

import java.io.File;

/** Start-up of a replay queue: creates its buffer directory and lists the event files a previous run left there. */
public final class ReplayStartTask implements Runnable {
    public final StageHolder holder;
    public final int kind;

    public ReplayStartTask(StageHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void run() {
        ReplayBuffer buffer = (ReplayBuffer) holder.quaternary;
        buffer.directory.mkdirs();
        String[] names = buffer.directory.list();
        // File.list returns null when the directory cannot be read, even after mkdirs, and then
        // there is nothing to adopt.
        if (names == null) {
            return;
        }
        synchronized (buffer.lock) {
            for (String name : names) {
                if (name.endsWith(".event") && !buffer.files.contains(name)) {
                    buffer.files.add(name);
                }
            }
        }
    }
}
