/*
 * Checks MappingFunction and ValueCallbackAdapter, whose first int picks the conversion applied
 * before a value reaches the wrapped function. record puts what that function receives into seen.
 */
package webview

import bridge.BridgeResult
import org.junit.Assert.*
import org.junit.Test

class AdapterTest {
    private val seen = mutableListOf<Any?>()
    private val record = fn { seen.add(it); Unit }

    // The adapters take the JVM function interface that Java callers hand in.
    @Suppress("UNCHECKED_CAST")
    private fun fn(f: (Any?) -> Any?) = f as kotlin.jvm.functions.Function1<Any?, Any?>

    @Test
    fun wrapsResultForJava() { // WV-8
        assertEquals(Unit, MappingFunction(0, record).invoke(Result.success(5)))
        assertEquals(Result.success(5), (seen.single() as ResultWrapper).result)
    }

    @Test
    fun negatesOnlyTrue() { // WV-9
        // fn { v } ignores its input, so invoke(0) yields v after mapping. Kind 1 gives false only
        // for true; false, null and "x" all give true.
        assertEquals(listOf(false, true, true, true), listOf(true, false, null, "x").map { v -> MappingFunction(1, fn { v }).invoke(0) })
    }

    @Test
    fun nullStringBecomesEmpty() { // WV-10
        assertEquals(listOf("", "a"), listOf(null, "a").map { v -> MappingFunction(2, fn { v }).invoke(0) })
    }

    @Test
    fun wrapsFailureForBridge() { // WV-11
        val failure = Result.failure<Any?>(IllegalStateException("e"))
        assertEquals(Unit, MappingFunction(3, record).invoke(failure))
        assertEquals(failure, (seen.single() as BridgeResult).result)
    }

    @Test
    fun booleanValueBecomesSuccess() { // WV-12
        ValueCallbackAdapter(0, record).onReceiveValue(true)
        ValueCallbackAdapter(0, record).onReceiveValue(null)
        assertEquals(listOf(Result.success(true), Result.success(null)), seen)
        // Kind 0 casts the value to Boolean, so null passes but a String throws.
        assertThrows(ClassCastException::class.java) { ValueCallbackAdapter(0, record).onReceiveValue("x") }
    }

    @Test
    fun stringValueBecomesSuccess() { // WV-13
        ValueCallbackAdapter(1, record).onReceiveValue("\"v\"")
        assertEquals(listOf(Result.success("\"v\"")), seen)
    }
}
