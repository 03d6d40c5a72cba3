/*
 * Tests PreferencesChecker and the kind-selected PrefsLambda against Robolectric's
 * SharedPreferences and files directory. The sync helper drives the suspend checks to completion
 * on the test thread; this works only when a block finishes without suspending. The tracking test
 * counts stopTracking calls while listeners are removed one at a time through Registration.
 */
package app.preferences

import android.content.Context
import collections.Batch
import datastore.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import owners.BatchOwner
import receivers.BatchReceiver
import tracking.*
import java.io.File
import kotlin.coroutines.*

@RunWith(RobolectricTestRunner::class)
class PreferencesTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()

    // Starts the block on the calling thread and returns the result its continuation stored. If
    // the block suspends, out stays null and the !! throws.
    private fun <T> sync(block: suspend () -> T): T {
        var out: Result<T>? = null
        block.startCoroutine(Continuation(EmptyCoroutineContext) { out = it })
        return out!!.getOrThrow()
    }

    // The predicate returns accept, which lets a test refuse the check before any preferences are
    // read.
    private fun checker(keys: Set<String>, accept: Boolean = true) =
        PreferencesChecker(ctx, "p", keys, { accept }, object : MigrateAction {})

    // TD-46
    @Test fun hasDataChecksPredicateThenKeys() {
        val prefs = ctx.getSharedPreferences("p", Context.MODE_PRIVATE)
        // Nothing has been stored under "p" yet, so even the full key set gives false.
        assertFalse(sync { checker(MigrationKeys.ALL).hasData(1) })
        prefs.edit().putString("b", "x").commit()
        val refused = checker(MigrationKeys.ALL, accept = false)
        // A refusing predicate gives false without the preferences ever being opened, as the lazy
        // check below confirms.
        assertFalse(sync { refused.hasData(1) })
        assertFalse(refused.preferences.isInitialized())
        assertTrue(sync { checker(MigrationKeys.ALL).hasData(1) })
        // Only keys in the given set count: "b" matches here, and an empty set never matches.
        assertTrue(sync { checker(setOf("a", "b")).hasData(1) })
        assertFalse(sync { checker(emptySet()).hasData(1) })
    }

    // TD-47
    @Test fun dataStoreFileForNamedStore() {
        val file = PrefsLambda(1, ctx, DataStoreDelegate("settings")).invoke()
        // The expected path is the datastore folder under filesDir, plus the store name with the
        // preferences_pb suffix.
        assertEquals(File(ctx.filesDir, "datastore/settings.preferences_pb"), file)
    }

    // TD-48
    @Test fun lastListenerRemovalStopsTracking() {
        var stops = 0
        val tracker = object : ConstraintTracker() { override fun stopTracking() { stops++ } }
        val a = RegistryListener {}
        val b = RegistryListener {}
        tracker.listeners.add(a); tracker.listeners.add(b)
        PrefsLambda(3, Registration(tracker), a).invoke()
        // Removing a listener that is not in the set stops nothing. Only removing the last one, b,
        // stops tracking, and only once.
        PrefsLambda(3, Registration(tracker), RegistryListener {}).invoke()
        assertEquals(0, stops)
        PrefsLambda(3, Registration(tracker), b).invoke()
        assertEquals(1, stops)
    }

    // TD-49
    @Test fun forwardingKinds() {
        // Kind 0 returns the SharedPreferences opened under the given name in private mode.
        val prefs = PrefsLambda(0, ctx, "named").invoke()
        assertSame(ctx.getSharedPreferences("named", Context.MODE_PRIVATE), prefs)
        val got = ArrayList<Batch>()
        val batch = Batch(listOf(1))
        assertEquals(Unit, PrefsLambda(2, BatchOwner(BatchReceiver { got.add(it) }), batch).invoke())
        assertEquals(listOf(batch), got)
    }
}
