package webview

import android.webkit.WebView
import android.webkit.WebViewClient

/** A WebViewClient whose events go to Dart through [api], on the main thread. */
class WebViewInstance(@JvmField val api: PigeonContext) : WebViewClient() {
    override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
        api.registrar.runOnMain(ScaleChangedRunnable(this, view, oldScale, newScale))
    }

    override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
        api.registrar.runOnMain(TaskRunnable(0, this, view, url, isReload))
    }
}
