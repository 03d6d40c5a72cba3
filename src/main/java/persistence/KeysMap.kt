/*
 * Holds a session's custom keys in a plain HashMap, which has no locking of its own.
 */
package persistence

/** Custom keys of a session; callers lock on the map itself while they read or change [data]. */
class KeysMap {
    @JvmField val data = HashMap<String, String>()
}
