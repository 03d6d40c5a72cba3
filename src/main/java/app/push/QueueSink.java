/*
 * Keeps each queued event in an insertion-ordered map keyed by its file name and, when a directory
 * is configured, also as a JSON file there. All access to the map happens under the instance lock,
 * so add waits while flush uploads. start queues a reload on the executor so that files already in
 * the directory join the map. flush sends everything at once and removes files and entries only
 * after the uploader returns normally.
 */
package app.push;

import com.brimelio.BrimeLioEvent;
import com.google.gson.Gson;

import app.config.ReplayContext;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * The SDK's disk-backed event queue: each event is a {@code <uuid>.event} JSON file under
 * {@code <paths.queueDir>/<config.projectToken>} (in memory only when there is no queue directory). A flush hands the
 * queued events to the uploader and drops them once it returns.
 */
public class QueueSink implements Queue {
    public interface Uploader {
        void send(List<BrimeLioEvent> events) throws Exception;
    }

    public final ReplayContext config;
    public final QueuePaths paths;
    public final ExecutorService executor;
    public Uploader uploader;
    public boolean running;
    final Map<String, BrimeLioEvent> events = new LinkedHashMap<>();
    final Gson gson = new Gson();

    public QueueSink(ReplayContext config, QueuePaths paths, ExecutorService executor, Uploader uploader) {
        this.config = config;
        this.paths = paths;
        this.executor = executor;
        this.uploader = uploader;
    }

    File directory() {
        return paths.queueDir == null ? null : new File(paths.queueDir, config.projectToken);
    }

    @Override
    public synchronized void add(Object event) {
        // The random name is also the map key, so reload can tell which files are already held.
        String name = UUID.randomUUID() + ".event";
        File dir = directory();
        if (dir != null) {
            dir.mkdirs();
            try (Writer writer = new FileWriter(new File(dir, name))) {
                gson.toJson(event, writer);
            } catch (Exception e) {
                config.logger.log("Could not write queue file: " + e);
            }
        }
        // The entry is kept even when writing the file failed, so the event is still uploaded from
        // memory; the object must be a BrimeLioEvent or the cast throws.
        events.put(name, (BrimeLioEvent) event);
    }

    /** Picks up event files that were put into the queue directory by others (the replay buffer migration). */
    public synchronized void reload() {
        File[] files = directory() == null ? null : directory().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Names already in the map are skipped, so an event added by this process isn't loaded
            // a second time; unreadable files are logged and left on disk.
            if (file.getName().endsWith(".event") && !events.containsKey(file.getName())) {
                try (Reader reader = new FileReader(file)) {
                    events.put(file.getName(), gson.fromJson(reader, BrimeLioEvent.class));
                } catch (Exception e) {
                    config.logger.log("Could not read queue file " + file.getName() + ": " + e);
                }
            }
        }
    }

    @Override
    public synchronized void flush() {
        if (events.isEmpty() || uploader == null) {
            return;
        }
        try {
            uploader.send(new ArrayList<>(events.values()));
        } catch (Exception e) {
            config.logger.log("Flushing queued events failed: " + e);
            // On failure nothing is deleted: with three events queued and the uploader throwing,
            // the next flush sends the same three again.
            return;
        }
        File dir = directory();
        for (String name : events.keySet()) {
            if (dir != null) {
                new File(dir, name).delete();
            }
        }
        events.clear();
    }

    @Override
    public synchronized int size() {
        return events.size();
    }

    @Override
    public void start() {
        running = true;
        executor.execute(new TaskRunnable(this, 1));
    }

    @Override
    public void stop() {
        running = false;
    }
}
