// Stand-in for Firebase Auth's internal API options and, under the same obfuscated name, media3's
// MediaPeriodQueueTracker: a = period, b = queue, d = current, e = playing, f = reading; d() finds the current period
// in the queue, l() updates the timelines.
package com.google.android.gms.internal.firebase_auth_api;

import com.google.common.collect.ImmutableList;

import items.MediaEntry;
import media.MediaState;
import media.MediaTimeline;
import media.Playback;

public class j_2 {
    public final MediaState a = new MediaState();
    public ImmutableList<MediaEntry> b = ImmutableList.of();
    public MediaEntry d;
    public MediaEntry e;
    public MediaEntry f;
    public MediaTimeline timeline;

    public static MediaEntry d(Playback player, ImmutableList<MediaEntry> queue, MediaEntry playing, MediaState period) {
        // Gives null for an empty queue and the playing period otherwise, while media3 matches
        // queued periods against the player.
        return queue.isEmpty() ? null : playing;
    }

    public void l(MediaTimeline timeline) {
        this.timeline = timeline;
    }
}
