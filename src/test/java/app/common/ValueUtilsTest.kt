/*
 * Checks the static helpers on ValueUtils' companion, reached through the alias V, one behavior
 * per test. The helpers cover argument and state checks with their formatted messages, NaN- and
 * signed-zero-aware equality and hashing, coroutine intrinsics, SQL binding, channel setup and
 * value parsers. msg runs a block, asserts that it throws the given type and returns the message,
 * so several outcomes can be compared in one list. Counting wraps the application context to count
 * package manager lookups. Helper fills the abstract hooks with record-based reflection so that
 * contract can be called.
 */
package app.common

import android.content.ContentProviderOperation
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.text.InputFilter
import app.common.ValueUtils.Companion as V
import app.config.ReplayContext
import app.push.Empty
import app.replay.queue.StageHolder
import androidx.work.impl.WorkDatabase
import androidx.work.impl.l_2
import androidx.work.impl.model.WorkSpec
import com.google.android.gms.internal.firebase_auth_api.t1_2
import com.google.android.gms.internal.play_billing.l0_2
import continuations.ContinuationWithIntercept
import continuations.CreatableFunction
import java.io.Closeable
import java.io.IOException
import java.lang.reflect.Field
import java.util.Date
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.time.DurationUnit
import messaging.BinaryMessenger
import messaging.Payload
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import work.Configuration
import work.WorkRecord

/**
 * Silences warnings from casting lambdas to raw Function2 and the field updater to a typed one.
 */
@Suppress("UNCHECKED_CAST")
@RunWith(RobolectricTestRunner::class)
class ValueUtilsTest {
    /**
     * A getter, so every use reads the application Robolectric has set up for the current test.
     */
    private val ctx get() = RuntimeEnvironment.getApplication()
    /**
     * assertThrows fails the test if f completes or throws another type; the returned message may
     * be null.
     */
    private inline fun <reified T : Throwable> msg(noinline f: () -> Unit) = assertThrows(T::class.java, f).message

    @Test fun vu1_emailLinkCredential() {
        // A link with apiKey, oobCode and mode=signIn is kept verbatim as signInLink, while an
        // empty link and a mode=resetPassword link both throw.
        val link = "https://x.example/?apiKey=k&oobCode=c&mode=signIn"
        assertEquals(link, V.createEmailLinkCredential("a@b", link)!!.signInLink)
        assertTrue(msg<IllegalArgumentException> { V.createEmailLinkCredential("a@b", "") }!!.startsWith("Given link is not a valid email link."))
        msg<IllegalArgumentException> { V.createEmailLinkCredential("a@b", "https://x.example/?mode=resetPassword&apiKey=k&oobCode=c") }
    }

    @Test fun vu2_emojiConsistencySetHoldsOnlyIntArrays() = assertTrue(V.getEmojiConsistencySet().all { it is IntArray })

    @Test fun vu3_statusCodes() =
        assertEquals(listOf("NETWORK_ERROR", "SUCCESS_CACHE", "unknown status code: 42"), listOf(7, -1, 42).map(V::statusCodeToString))

    /**
     * getApplicationContext returns the wrapper itself, so a cache keyed on the application
     * context keeps a and b apart; every package manager access increments queries.
     */
    class Counting(base: Context) : ContextWrapper(base) {
        var queries = 0
        override fun getApplicationContext() = this
        override fun getPackageManager() = super.getPackageManager().also { queries++ }
    }

    @Test fun vu4_instantAppCachedPerContext() {
        val a = Counting(ctx); val b = Counting(ctx)
        // Two calls on a query once and b queries on its own, so the result is cached per
        // application context rather than once globally.
        V.isInstantApp2(a); V.isInstantApp2(a); V.isInstantApp2(b)
        assertEquals(1 to 1, a.queries to b.queries)
    }

    @Test fun vu5_zeroAndNanEquality() {
        // A second NaN bit pattern, different from Double.NaN's; both must compare equal, and 0.0
        // must equal -0.0 for doubles and floats alike.
        val nan2 = java.lang.Double.longBitsToDouble(0x7ff8000000000001)
        assertEquals(listOf(true, true, false, true), listOf(V.doubleEquals(0.0, -0.0), V.doubleEquals(Double.NaN, nan2), V.doubleEquals(1.0, 2.0), V.floatEquals(0f, -0f)))
    }

    /**
     * Lists compare element by element with the same zero rule, an IntArray never equals a List,
     * and byte-array map keys match by content.
     */
    @Test fun vu6_deepEquals() = assertEquals(listOf(true, false, true), listOf(V.deepEquals(listOf(0.0), listOf(-0.0)),
        V.deepEquals(intArrayOf(1), listOf(1)), V.deepEquals(mapOf(byteArrayOf(1) to 2), mapOf(byteArrayOf(1) to 2))))

    @Test fun vu7_deepHashCode() {
        // Hashing follows the equality rules: both zeros and both NaN patterns hash alike, map
        // entry order does not matter, and null hashes to 0.
        assertEquals(V.deepHashCode(0.0), V.deepHashCode(-0.0))
        assertEquals(V.deepHashCode(doubleArrayOf(Double.NaN)), V.deepHashCode(doubleArrayOf(java.lang.Double.longBitsToDouble(0x7ff8000000000001))))
        assertEquals(V.deepHashCode(linkedMapOf("a" to 1, "b" to 2)), V.deepHashCode(linkedMapOf("b" to 2, "a" to 1)))
        assertEquals(0, V.deepHashCode(null))
    }

    /**
     * 0x80 has the 10xxxxxx form of a UTF-8 continuation byte, so it gives false; a lead byte and
     * ASCII give true.
     */
    @Test fun vu8_utf8ContinuationByte() =
        assertEquals(listOf(false, true, true), listOf(0x80.toByte(), 0xC3.toByte(), 'A'.code.toByte()).map(V::isNotUtf8ContinuationByte))

    @Test fun vu9_logTable() {
        val t = V.createLogTable(replay.ReplayContext(ReplayContext("p")), { }, "n")
        assertEquals(listOf("logs", "n", Empty.INSTANCE, listOf(7, 13, 14, 15, 16)), listOf(t.name, t.streamName, t.defaults, t.columns.map { it.kind }))
    }

    @Test fun vu10_fillWithNull() {
        val a = arrayOf<Any?>(1, 2, 3, 4)
        // The range is half-open: (1, 3) nulls indexes 1 and 2, and (3, 3) is empty and changes
        // nothing.
        V.fillWithNull(a, 1, 3); V.fillWithNull(a, 3, 3)
        assertEquals(listOf(1, null, null, 4), a.toList())
    }

    @Test fun vu11_arrayToString() {
        val self = object : lists.Container {}
        // The ints are an offset and a count, so starting at 1 and taking 2 prints [1, 2]; an
        // element that is the container itself prints as (this Collection) instead of recursing.
        assertEquals("[1, 2]", V.arrayToString(arrayOf("x", 1, 2), 1, 2, self))
        assertEquals("[(this Collection)]", V.arrayToString(arrayOf(self), 0, 1, self))
    }

    /**
     * A completion that ignores its result, used wherever only a Continuation argument is needed.
     */
    private fun done(context: kotlin.coroutines.CoroutineContext = EmptyCoroutineContext) = Continuation<Any?>(context) {}

    @Test fun vu12_invokeUnintercepted() {
        var seen: Any? = null
        // The lambda returns 5 directly, which comes back as the result; it also records its
        // second argument, which turns out to be an InterceptedSuspend wrapper rather than done()
        // itself.
        val f = { _: Any?, c: Any? -> seen = c; 5 } as kotlin.jvm.functions.Function2<*, *, *>
        assertEquals(5, V.invokeUnintercepted(f, null, done()))
        assertTrue(seen is intrinsics.InterceptedSuspend)
    }

    @Test fun vu13_intercept() {
        val plain = done(); val target = done()
        class I(val to: Continuation<Any?>?) : ContinuationWithIntercept, Continuation<Any?> by plain { override fun intercepted() = to }
        val none = I(null)
        assertEquals(listOf(plain, target, none), listOf(V.intercept(plain), V.intercept(I(target)), V.intercept(none)))
    }

    @Test fun vu14_createCoroutine() {
        val made = done()
        class C : CreatableFunction, (Any?, Any?) -> Any? {
            // A CreatableFunction builds its coroutine through create, so the helper returns made,
            // while a plain lambda is wrapped in RestrictedCoroutine.
            override fun create(receiver: Continuation<Any?>, completion: Continuation<Any?>): Any = made
            override fun invoke(p1: Any?, p2: Any?) = null
        }
        assertSame(made, V.createCoroutine(C() as kotlin.jvm.functions.Function2<*, *, *>, done(), done()))
        val plain = { _: Any?, _: Any? -> 1 } as kotlin.jvm.functions.Function2<*, *, *>
        assertTrue(V.createCoroutine(plain, done(), done()) is intrinsics.RestrictedCoroutine)
    }

    @Test fun vu15_assetManagerChannels() {
        val m = BinaryMessenger()
        val prefix = "dev.flutter.pigeon.webview_flutter_android.FlutterAssetManager."
        // The config maps an asset name to its path under flutter_assets. Setup registers exactly
        // three channel names under the prefix, and passing null removes them all.
        V.setupFlutterAssetManager(m, webview.AssetHost(StageHolder(m, ctx, webview.AssetConfig(ctx.assets) { "flutter_assets/$it" })))
        assertEquals(setOf("instance", "list", "getAssetFilePathByName").map { prefix + it }.toSet(), m.handlers.keys)
        var reply: Any? = null
        // The argument list holds null first and then the name; the reply is a one-element list
        // holding the mapped path.
        m.handlers[prefix + "getAssetFilePathByName"]!!.handleWebStorageCall(listOf(null, "a.png")) { reply = it }
        assertEquals(listOf("flutter_assets/a.png"), reply)
        V.setupFlutterAssetManager(m, null)
        assertTrue(m.handlers.isEmpty())
    }

    @Test fun vu16_bindArguments() {
        val calls = mutableListOf<String>()
        val s = object : sqlite.SqlStatement {
            override fun bindNull(i: Int) { calls += "null$i" }
            override fun bindLong(i: Int, v: Long) { calls += "long$i=$v" }
            override fun bindDouble(i: Int, v: Double) { calls += "double$i=$v" }
            override fun bindText(i: Int, v: String) { calls += "text$i=$v" }
            override fun bindBlob(i: Int, v: ByteArray) { calls += "blob$i" }
        }
        // Binding is 1-based: null binds null, Int and Boolean bind as long with true as 1, Float
        // widens to double, and a null array binds nothing.
        V.bindArguments(s, arrayOf<Any?>(null, 3, "x", true, 1.5f)); V.bindArguments(s, null)
        assertEquals(listOf("null1", "long2=3", "text3=x", "long4=1", "double5=1.5"), calls)
        // An unsupported type such as Date throws, and the message carries its 1-based index.
        assertTrue(msg<IllegalArgumentException> { V.bindArguments(s, arrayOf(Date(0))) }!!.contains("at index 1 Supported types"))
    }

    @Test fun vu17_secondFactorConversion() {
        val phone = t1_2().apply { a = "+1555"; b = "id"; c = "n"; d = 5L }
        val other = t1_2().apply { b = "t"; e = "totp" }
        // Three inputs give two outputs: the phone entry becomes IdTokenInfo, the entry with e set
        // becomes CustomTokenInfo, and the empty one is dropped; null gives an empty list.
        val out = V.convertProviderInfoList(listOf(phone, t1_2(), other))
        assertEquals(listOf("+1555", 5L, "totp"), listOf((out[0] as auth.IdTokenInfo).phoneNumber, out[0].enrollmentTimestamp, (out[1] as auth.CustomTokenInfo).info))
        assertEquals(2 to 0, out.size to V.convertProviderInfoList(null).size)
    }

    @Test fun vu18_argumentChecks() {
        // true passes silently. On false, %s placeholders are filled in order, a template without
        // placeholders gets its argument appended in brackets, and no template means a null
        // message.
        V.checkArgumentInt(3, "bad %s", true)
        assertEquals(listOf("bad 3", "a 1 b 2", "x [y]", null), listOf(msg<IllegalArgumentException> { V.checkArgumentInt(3, "bad %s", false) },
            msg<IllegalArgumentException> { V.checkArgumentLongs(false, "a %s b %s", 1, 2) },
            msg<IllegalArgumentException> { V.checkArgumentObject(false, "x", "y") }, msg<IllegalArgumentException> { V.checkArgument(false) }))
    }

    @Test fun vu19_stateAndNullChecks() {
        assertEquals("m", msg<IllegalStateException> { V.checkState("m", false) })
        msg<IllegalStateException> { V.checkState(false) }
        // The template and arguments are formatted only when the value is null, giving f 1 here.
        assertEquals("f 1", msg<NullPointerException> { V.checkNotNullFuture(null, "f %s", 1) })
        msg<NullPointerException> { V.requireNonNull(null) }
        V.checkState(true); V.requireNonNull(tokens.Token())
    }

    /**
     * Each message names the failing bound: index against size, end against start, a negative
     * start and a position past size. outOfBoundsMessage only builds the text and does not throw.
     */
    @Test fun vu20_indexMessages() = assertEquals(listOf("index (3) must be less than size (3)", "end index (1) must not be less than start index (2)",
        "start index (-1) must not be negative", "index (6) must not be greater than size (5)"),
        listOf(msg<IndexOutOfBoundsException> { V.checkElementIndex(3, 3) }, msg<IndexOutOfBoundsException> { V.checkPositionIndexes(2, 1, 5) },
            V.outOfBoundsMessage(-1, 5, "start index"), msg<IndexOutOfBoundsException> { V.checkPositionIndex(6, 5) }))

    /**
     * Bounds outside the size throw IndexOutOfBoundsException listing all three numbers, while
     * from greater than to throws IllegalArgumentException instead.
     */
    @Test fun vu21_rangeBounds() = assertEquals(listOf("fromIndex: 0, toIndex: 6, size: 5", "fromIndex: 3 > toIndex: 2"),
        listOf(msg<IndexOutOfBoundsException> { V.checkRangeBounds(0, 6, 5) }, msg<IllegalArgumentException> { V.checkRangeBounds(3, 2, 5) }))

    @Test fun vu22_compareAndSet() {
        val u = AtomicReferenceFieldUpdater.newUpdater(l0_2::class.java, Any::class.java, "value") as AtomicReferenceFieldUpdater<l0_2, Any?>
        val o = l0_2().apply { value = "a" }
        // The first swap succeeds because value is a; the second expects a but finds b, so it
        // fails and leaves b.
        assertEquals(listOf(true, "b", false, "b"), listOf(V.compareAndSet(u, o, "a", "b"), o.value, V.compareAndSet(u, o, "a", "c"), o.value))
    }

    @Test fun vu23_contentUriWorkerLimit() {
        // Six stored specs already use content URI triggers. Under Configuration(8), chain(2) adds
        // 2 for a total of 8 and passes, while chain(3) makes 9 and throws. A chain with none
        // returns before workSpecDao is touched, since that DAO throws AssertionError.
        val db = WorkDatabase().apply { repeat(6) { specs["$it"] = WorkSpec("$it", setOf("contentUriTriggers")) } }
        fun chain(n: Int) = l_2(List<Any>(n) { WorkRecord(setOf(Uri.EMPTY)) } + WorkRecord(setOf()))
        V.enforceContentUriWorkerLimit(db, Configuration(8), chain(2))
        assertTrue(msg<IllegalArgumentException> { V.enforceContentUriWorkerLimit(db, Configuration(8), chain(3)) }!!.startsWith("Too many workers with contentUriTriggers are enqueued:"))
        V.enforceContentUriWorkerLimit(object : WorkDatabase() { override fun workSpecDao() = throw AssertionError() }, Configuration(0), chain(0))
    }

    @Test fun vu24_packedDurations() {
        // The packed form keeps nanoseconds shifted left one bit, so 2 s, or 2,000,000,000 ns,
        // reads as 4,000,000,000. 1,281,023 hours still fits as nanoseconds and keeps low bit 0,
        // while one hour more overflows that range and switches to the encoding tagged by low bit
        // 1.
        assertEquals(4_000_000_000L, V.toNanos(2, DurationUnit.SECONDS))
        assertEquals(1 to 0, (V.toSaturatedNanos(1_281_024, DurationUnit.HOURS) and 1).toInt() to (V.toSaturatedNanos(1_281_023, DurationUnit.HOURS) and 1).toInt())
    }

    /**
     * Resolving with no back references turns the built insert into the ContentValues the helper
     * wrote.
     */
    private fun values(f: (ContentProviderOperation.Builder) -> Unit) =
        ContentProviderOperation.newInsert(Uri.EMPTY).also(f).build().resolveValueBackReferences(arrayOf(), 0)!!

    @Test fun vu25_contactRowValues() {
        // A null primary flag writes 0 and true writes 1; an empty label leaves data3 unset, while
        // x is stored.
        assertEquals(listOf(0, 1), listOf(null, true).map { p -> values { V.putPrimaryFlag(it, p) }.getAsInteger("is_primary") })
        val plain = values { V.putDataFields(it, values.DataRow(2, "")) }
        assertEquals(listOf(2, false, "x"), listOf(plain.getAsInteger("data2"), plain.containsKey("data3"), values { V.putDataFields(it, values.DataRow(2, "x")) }.getAsString("data3")))
    }

    @Test fun vu26_booleanOption() {
        fun opt(v: Any?, d: Boolean) = V.getBooleanOption(Payload(mapOf("k" to v)), "k", d)
        // Long 0 gives false despite default true, 7 gives true, an unrecognized string falls back
        // to the default, and a non-map payload returns the default.
        assertEquals(listOf(false, true, true, false), listOf(opt(0L, true), opt(7, false), opt("y", true), V.getBooleanOption(Payload("s"), "k", false)))
    }

    @Test fun vu27_audioNames() = assertEquals(listOf(16, 4, 3, 8, null, null),
        listOf(V.parseAudioUsage("assistant"), V.parseAudioMode("callScreening"), V.parseContentType("movie"), V.parseStreamType("dtmf"), V.parseAudioUsage("x"), V.parseStreamType(null)))

    @Test fun vu28_closeQuietly() {
        val failing = io.sentry.ISentryLifecycleToken { throw IllegalStateException("close") }
        val err = RuntimeException()
        // A close failure is added as suppressed to an existing error and rethrown when there is
        // none; a null token does nothing.
        V.closeQuietly(failing, err); V.closeQuietly(null, null)
        assertEquals("close", err.suppressed.single().message)
        assertEquals("close", msg<IllegalStateException> { V.closeQuietly(failing, null) })
    }

    @Test fun vu29_closeSilently() {
        // An IOException from close is swallowed and null is ignored, but an unchecked exception
        // still propagates.
        V.closeSilently(Closeable { throw IOException() }); V.closeSilently(null)
        msg<IllegalStateException> { V.closeSilently(Closeable { throw IllegalStateException() }) }
    }

    @Test fun vu30_compareNullable() {
        fun c(a: String?, b: String?) = V.compareNullable(a as Comparable<Any>?, b as Comparable<Any>?)
        // Nulls sort first, so null before a value gives -1 and the reverse gives 1; two non-null
        // values use compareTo.
        assertEquals(listOf(-1, 1, true), listOf(c(null, "a"), c("a", null), c("a", "b") < 0))
    }

    @JvmRecord data class R(val a: Int, val b: Int)

    /** The helper contract as a platform-specific subclass supplies it. */
    object Helper : ValueUtils() {
        override fun isAvailable() = true
        override fun applyOverride(enabled: Boolean) {}
        override fun applyFlag(enabled: Boolean) {}
        override fun fixInputFilters(filters: Array<InputFilter>) = filters + InputFilter.AllCaps()
        /**
         * Only record classes qualify, and the canonical constructor is found by matching
         * component types in declaration order.
         */
        override fun isSupportedClass(clazz: Class<*>) = clazz.isRecord
        override fun findConstructor(clazz: Class<*>) = clazz.getDeclaredConstructor(*clazz.recordComponents.map { it.type }.toTypedArray())
        override fun findAccessorMethod(clazz: Class<*>, field: Field) = clazz.getMethod(field.name)
        override fun getFieldNames(clazz: Class<*>) = clazz.recordComponents.map { it.name }.toTypedArray()
    }

    /**
     * Helper appends AllCaps, so an empty array comes back holding just that filter.
     */
    @Test fun vu31_inputFilterContract() = assertTrue(Helper.fixInputFilters(arrayOf())!!.single() is InputFilter.AllCaps)

    @Test fun vu32_recordContract() {
        // Names follow record component order, and the accessor has the field's own name, as
        // records generate it.
        assertEquals(listOf("a", "b"), Helper.getFieldNames(R::class.java)!!.toList())
        assertEquals("a", Helper.findAccessorMethod(R::class.java, R::class.java.getDeclaredField("a"))!!.name)
    }
}
