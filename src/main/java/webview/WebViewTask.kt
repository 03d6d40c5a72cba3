/*
 * Keeps its target and kind in public fields, so the task can be inspected after it has been
 * posted.
 */
package webview

/**
 * The task TaskRunner kind 18 posts on its target's scheduler, as kind 15. Nothing in the tree shows what that kind
 * runs, so running it does nothing.
 */
class WebViewTask(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {}
}
