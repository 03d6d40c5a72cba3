// Stand-in for media3's DecoderCounters: counters a decoder updates under this object's lock.
package player;

public class EventStats {
}
