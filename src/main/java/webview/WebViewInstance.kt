/*
 * Each WebViewClient override wraps its arguments and this client into a task and asks the
 * registrar to run it on the main thread. Nothing is computed here, so the WebView's calling
 * thread never waits for Dart.
 */
package webview

import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.push.DeferredCallTask

/** A WebViewClient whose events go to Dart through [api], on the main thread. */
class WebViewInstance(@JvmField val api: PigeonContext) : WebViewClient() {
    override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
        api.registrar.runOnMain(ScaleChangedRunnable(this, view, oldScale, newScale))
    }

    override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
        api.registrar.runOnMain(TaskRunnable(0, this, view, url, isReload))
    }

    override fun onReceivedLoginRequest(view: WebView, realm: String, account: String?, args: String) {
        api.registrar.runOnMain(DeferredCallTask(this, view, realm, account, args))
    }

    override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
        api.registrar.runOnMain(DeferredCallTask(this, view, handler, host, realm))
    }

    override fun onReceivedClientCertRequest(view: WebView, request: ClientCertRequest) {
        // Client-certificate and URL-loading events share one task class, told apart by the
        // trailing kind 11 or 12, the same numbers that name those channels in ReplyListener.
        api.registrar.runOnMain(app.background.TaskRunnable(this, view, request, 11))
    }

    /** Dart decides about the request; the WebView goes on loading it meanwhile. */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        api.registrar.runOnMain(app.background.TaskRunnable(this, view, request, 12))
        // false is returned before the posted task can run, so Dart's later answer has no say over
        // this load.
        return false
    }
}
