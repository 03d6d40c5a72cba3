package app.push

import app.config.ReplayContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the configured extra headers to requests sent to the configured host.
 *
 * Reserved headers and headers the request already carries are left untouched.
 * [okhttp3.Request.Builder.header] throws [IllegalArgumentException] for invalid
 * header names or values; such a header is dropped and logged instead of failing
 * the whole request.
 */
class HeaderInterceptor(
    val config: ReplayContext,
) : Interceptor {
    // Host of the configured URL; headers are only added to requests for this host.
    val host: String? = config.host.toHttpUrlOrNull()?.host
    /**
     * toMap copies the configured headers once, so later changes to config.headers are not seen by
     * this interceptor.
     */
    val headers: Map<String, String> = config.headers.toMap()

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // Nothing to add, or the request goes to another host.
        if (headers.isEmpty() || original.url.host != host) {
            return chain.proceed(original)
        }
        val builder = original.newBuilder()
        for ((rawName, rawValue) in headers) {
            // Reserved names are compared case-insensitively.
            val lower = rawName.lowercase()
            if (lower in reservedHeaders) continue

            // Don't override a header the request already has.
            if (original.header(rawName) != null) continue
            try {
                builder.header(rawName, rawValue)
            } catch (e: IllegalArgumentException) {
                config.logger.log("Dropping invalid request header '$rawName': ${e.message}")
            }
        }
        return chain.proceed(builder.build())
    }

    companion object {
        // Header names that the configured extra headers may not set.
        val reservedHeaders = setOf("content-type", "user-agent", "accept-encoding", "content-encoding")
    }
}
