/*
 * Holds two pieces of state: the set of survey keys already shown and a ready flag. Both can be
 * read from any thread, through a concurrent set and a volatile field. reset empties the set and
 * clears the flag; markReady sets the flag.
 */
package xc;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The surveys integration: remembers which surveys were shown in this presentation.
 */
public final class SurveysIntegration implements dd.SurveysDelegate {
    public final Set<String> shownSurveys = ConcurrentHashMap.newKeySet();
    public volatile boolean ready;

    /** Resets the presentation state, so surveys may show again. */
    public void reset() {
        shownSurveys.clear();
        ready = false;
    }

    /** Marks the presentation as ready after its start delay. */
    public void markReady() {
        ready = true;
    }
}
