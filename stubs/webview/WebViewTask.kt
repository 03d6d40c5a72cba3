// Stand-in for the unknown library task that TaskRunner kind 18 posts on its target's scheduler (int-kind runnable;
// no evidence of what its kind 15 runs).
package webview

class WebViewTask(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {}
}
