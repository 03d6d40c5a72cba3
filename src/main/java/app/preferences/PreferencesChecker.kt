package app.preferences

import android.content.Context
import android.content.SharedPreferences
import datastore.MigrateAction

/**
 * Checks that [predicate] accepts a value and that some SharedPreferences data
 * (optionally limited to [keys]) exists.
 *
 * [predicate] is evaluated first, so the SharedPreferences file is only opened when it can matter.
 *
 * [preferences] is lazy and synchronized — the first [hasData] call pays the disk open,
 * later calls use the cache, and concurrent first calls agree on a single instance.
 */
class PreferencesChecker(
    val context: Context,
    val preferencesName: String,
    keys: Set<String>,
    val predicate: suspend (Any?) -> Boolean,
    val store: MigrateAction,
) {
    val preferences: Lazy<SharedPreferences> =
        lazy { context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE) }

    /** Copy taken once; `null` when the [MigrationKeys.ALL] marker set was passed. */
    val keys: Set<String>? =
        if (keys === MigrationKeys.ALL) null else LinkedHashSet(keys)

    /**
     * `true` when [predicate] accepts [value] and some data remains: an empty
     * [keys] set matches nothing, a `null` [keys] any populated preferences.
     */
    suspend fun hasData(value: Any?): Boolean {
        if (!predicate(value)) return false
        val prefs = preferences.value
        // With no key filter, any stored entry counts; this reads the whole preferences map.
        val keys = keys ?: return prefs.all.isNotEmpty()
        // Only key presence counts, whatever the stored value. With keys {"a", "b"} and only "b"
        // stored, the result is true.
        return keys.isNotEmpty() && keys.any { k -> prefs.contains(k) }
    }
}
