/*
 * Sends the SDK's JSON requests over one OkHttp client whose HeaderInterceptor, built from the
 * same config, sees every call. Push subscribe and unsubscribe go through post, which streams the
 * body through DispatchFunction1 and returns the raw status code, so the caller decides what
 * counts as success. Batches, flags and logs go through send, which serializes a map with the
 * config's Gson and throws analytics.ApiError on any reply outside 200 to 299.
 */
package app.push

import app.config.ReplayContext
import com.brimelio.internal.BrimeLioPushSubscriptionRequest
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.BufferedSink

/**
 * The SDK's HTTP API on [ReplayContext.host]. Calls are synchronous: callers run them on
 * an SDK executor. Returns the HTTP status code; a failed connection throws IOException.
 */
class PushSubscriptionApi(
    @JvmField val config: ReplayContext,
) {
    private val client: OkHttpClient = OkHttpClient.Builder().addInterceptor(HeaderInterceptor(config)).build()

    fun subscribe(request: BrimeLioPushSubscriptionRequest): Int = post("/api/push_subscriptions/", request)

    fun unsubscribe(request: BrimeLioPushSubscriptionRequest): Int = post("/api/push_subscriptions/unsubscribe/", request)

    /** Logs a request before it is written; the identity token arrives already masked. */
    fun logRequest(request: BrimeLioPushSubscriptionRequest, endpoint: String?) {
        config.logger.log("Push subscription request to $endpoint: $request")
    }

    private fun post(path: String, request: BrimeLioPushSubscriptionRequest): Int {
        // Trailing slashes are cut from the host so the path's leading slash isn't doubled: a host
        // ending in "x//" plus "/api/push_subscriptions/" gives "x/api/push_subscriptions/".
        val endpoint = config.host.trimEnd('/') + path
        val body = object : RequestBody() {
            override fun contentType(): MediaType = JSON

            override fun writeTo(sink: BufferedSink) {
                // The bytes are produced only when OkHttp writes the body, by DispatchFunction1
                // given this API, the request, its token and the endpoint, writing into the sink's
                // output stream.
                DispatchFunction1(this@PushSubscriptionApi, request, request.token, endpoint, 0).invoke(sink.outputStream())
            }
        }
        // use closes the response before the code is returned, and any status, 4xx or 5xx
        // included, comes back as a plain number.
        client.newCall(Request.Builder().url(endpoint).post(body).build()).execute().use { return it.code }
    }

    /** Sends a batch of events to [endpoint]; a refused batch throws [analytics.ApiError] with the status code. */
    @JvmOverloads
    fun batch(events: List<com.brimelio.BrimeLioEvent>, endpoint: Endpoint = Endpoint.BATCH) {
        send(endpoint, mapOf("api_key" to config.projectToken, "batch" to events))
    }

    /** Loads feature flags and remote config for the request body. */
    fun flags(body: Map<String, Any?>): Map<String, Any?> {
        @Suppress("UNCHECKED_CAST")
        return config.serializer().gson.fromJson(send(Endpoint.FLAGS, body), Map::class.java) as Map<String, Any?>
    }

    /** Sends a batch of log records. */
    fun logs(records: List<Map<String, Any?>>) {
        send(Endpoint.LOGS, mapOf("api_key" to config.projectToken, "logs" to records))
    }

    private fun send(endpoint: Endpoint, body: Any): String {
        val json = config.serializer().gson.toJson(body)
        val request = Request.Builder().url(config.host.trimEnd('/') + endpoint.path).post(json.toRequestBody(JSON)).build()
        client.newCall(request).execute().use {
            if (!it.isSuccessful) throw analytics.ApiError(it.code, it.message)
            // A response without a body yields an empty string rather than null.
            return it.body?.string() ?: ""
        }
    }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
