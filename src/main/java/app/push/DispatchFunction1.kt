/*
 * Backs two one-argument callbacks. Their captured values arrive as untyped constructor fields and
 * are cast separately for each kind. Kind 0 logs a masked copy of a push subscription request,
 * then writes the request as JSON into the output stream passed in. Any other kind builds an
 * intent for HiddenActivity and starts it, and reports a failed start through the executor.
 */
package app.push

import android.content.Context
import android.content.Intent
import android.os.CancellationSignal
import androidx.credentials.playservices.controllers.identityauth.HiddenActivity
import com.google.gson.reflect.TypeToken
import com.brimelio.internal.BrimeLioPushSubscriptionRequest
import java.io.BufferedWriter
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.Writer
import java.util.concurrent.Executor

/**
 * One-argument functions selected by [kind]: writing a push subscription request as JSON
 * to an output stream, and launching the hidden sign-in activity for a sign-in result.
 */
class DispatchFunction1(
    val owner: Any?,
    val subject: Any?,
    val detail: Any?,
    val extra: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                val api = owner as PushSubscriptionApi
                val request = subject as BrimeLioPushSubscriptionRequest
                val token = detail as String?
                val endpoint = extra as String?
                val stream = p1 as OutputStream
                // Only the logged copy is masked; the original request is written to the stream.
                api.logRequest(request.copy(token = if (token != null) "<redacted>" else null), endpoint)
                // The request is serialized with the explicit TypeToken type into a UTF-8 buffered
                // writer. The flush is needed because buffered text would otherwise stay in the
                // writer. The stream itself is left open for the caller.
                val serializer = api.config.serializer()
                val writer: Writer = BufferedWriter(OutputStreamWriter(stream, Charsets.UTF_8), 8192)
                serializer.gson.toJson(request, object : TypeToken<BrimeLioPushSubscriptionRequest>() {}.type, writer)
                writer.flush()
                Unit
            }
            else -> {
                val cancellationSignal = owner as CancellationSignal?
                val controller = subject as u0.a_2
                val context: Context = controller.d
                val executor = detail as Executor
                val callback = extra as k0.c_2
                val result = p1 as g9.m_2
                // The same check on the cancellation signal gates both the launch and, after a
                // failed start, the callback handed to the executor. An exception from
                // startActivity is swallowed either way.
                if (!p0.h_2.a(cancellationSignal)) {
                    val intent = Intent(context, HiddenActivity::class.java)
                    q0.b_2.a(controller.h, intent, "BEGIN_SIGN_IN")
                    intent.putExtra("EXTRA_FLOW_PENDING_INTENT", result.a)
                    try {
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        if (!p0.h_2.a(cancellationSignal)) {
                            executor.execute(p0.b_2(callback, 8))
                        }
                    }
                }
                Unit
            }
        }
}
