/*
 * Checks three push helpers: the subscription request writer, the header interceptor and the
 * retriable-status predicate. All of them log through the ReplayContext logger into logs, so each
 * test reads log entries in the order its calls made them.
 */
package app.push

import app.config.ReplayContext
import com.brimelio.internal.BrimeLioPushSubscriptionRequest
import com.google.gson.Gson
import java.io.ByteArrayOutputStream
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.*
import org.junit.Test

class PushValuesTest {
    /**
     * JUnit builds a new test instance for every test method, so logs starts empty in each test.
     */
    private val logs = mutableListOf<String>()
    private val config = ReplayContext("phc", "https://eu.example.com").apply { logger = Logger { logs.add(it) } }

    @Test // PUSH-13
    fun writesRequestJsonAndLogsRedactedCopy() {
        val request = BrimeLioPushSubscriptionRequest("phc", "d1", "tok", "app", "jwt")
        var closed = false
        val out = object : ByteArrayOutputStream() {
            // close is overridden so the test can show that the writer leaves closing the stream
            // to its caller.
            override fun close() { closed = true }
        }
        DispatchFunction1(PushSubscriptionApi(config), request, "jwt", "https://e/x", 0).invoke(out)
        assertEquals(Gson().toJson(request), out.toString("UTF-8"))
        // The stream gets the full request JSON. The logged copy has its token replaced by the
        // redacted marker.
        assertEquals(listOf("Push subscription request to https://e/x: ${request.copy(token = "<redacted>")}"), logs)
        assertFalse(closed)
        // With a null second argument the logged token becomes null instead of the marker, and the
        // null URL prints as null.
        DispatchFunction1(PushSubscriptionApi(config), request, null, null, 0).invoke(ByteArrayOutputStream())
        assertEquals("Push subscription request to null: ${request.copy(token = null)}", logs[1])
    }

    @Test // PUSH-30
    fun addsConfiguredHeadersForSdkHostOnly() {
        // Each header covers one case: X-Team is added, User-Agent is not applied, X-Old keeps the
        // value already on the request, and the name containing a newline is dropped.
        config.headers = mapOf("X-Team" to "a", "User-Agent" to "z", "X-Old" to "n", "Bad\n" to "v")
        var seen: Request? = null
        val client = OkHttpClient.Builder().addInterceptor(HeaderInterceptor(config)).addInterceptor(Interceptor { chain ->
            seen = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK").body("".toResponseBody()).build()
        }).build()
        client.newCall(Request.Builder().url("https://eu.example.com/i").header("X-Old", "o").build()).execute()
        assertEquals("a", seen!!.header("X-Team"))
        assertEquals("o", seen!!.header("X-Old"))
        assertNull(seen!!.header("User-Agent"))
        // logs.single also proves that the dropped header is the only thing logged.
        assertTrue(logs.single().startsWith("Dropping invalid request header 'Bad\n': "))
        // A request to a host other than the configured one passes through untouched, so the
        // interceptor forwards the very same Request object.
        val other = Request.Builder().url("https://other.example.com/i").build()
        client.newCall(other).execute()
        assertSame(other, seen)
    }

    /**
     * The expected exception may only come from the final String call, because a failing numeric
     * assertion before it would end the test with a different error.
     */
    @Test(expected = ClassCastException::class) // PUSH-31
    fun retriableStatusCodes() {
        assertEquals(true, RetriableStatusCodePredicate.instance(503))
        assertEquals(true, RetriableStatusCodePredicate.instance(503.9))
        assertEquals(false, RetriableStatusCodePredicate.instance(200))
        RetriableStatusCodePredicate.instance("503")
    }
}
