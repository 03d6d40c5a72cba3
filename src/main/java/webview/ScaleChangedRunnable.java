/*
 * Carries one WebView scale change to a message channel after the view reports it. The constructor
 * captures the wrapper, view and both scales. When run is called, it checks that the wrapper is
 * still registered in the registrar's instance manager. If it is, the four values go out as a list
 * over a BasicMessageChannel built on the registrar's binary messenger and helper.
 */
package webview;

import android.webkit.WebView;

import app.replay.queue.StageHolder;

import callbacks.ReplyHandle;

import channels.BasicMessageChannel;

import kotlin.collections.CollectionsKt;

import messaging.BinaryMessenger;

public final class ScaleChangedRunnable implements Runnable {
    public final WebViewInstance wrapper;
    public final WebView webView;
    public final float oldScale;
    public final float newScale;

    public ScaleChangedRunnable(WebViewInstance webViewWrapper, WebView webView, float oldScale, float newScale) {
        this.wrapper = webViewWrapper;
        this.webView = webView;
        this.oldScale = oldScale;
        this.newScale = newScale;
    }

    @Override
    public final void run() {
        WebViewInstance webViewWrapper = this.wrapper;
        PigeonContext pigeonContext = webViewWrapper.api;
        // Both scales are widened from float to double before they enter the message, so 1.5f
        // becomes 1.5.
        double oldScale = (double) this.oldScale;
        double newScale = (double) this.newScale;
        ReplyHandle replyHandler = new ReplyHandle(16);
        // Each getClass call works as a null check and throws NullPointerException before any
        // message is built.
        pigeonContext.getClass();
        WebView webView = this.webView;
        webView.getClass();
        StageHolder stageHolder = pigeonContext.registrar;
        stageHolder.getClass();

        // A wrapper missing from the instance manager gets no message, and only an ApiError object
        // is built.
        if (!((InstanceManager) stageHolder.secondary).containsInstance(webViewWrapper)) {
            new ApiError("missing-instance-error", "Callback to `WebViewClient.onScaleChanged` failed because native instance was not in the instance manager.", "");
        } else {
            BasicMessageChannel basicMessageChannel = new BasicMessageChannel((BinaryMessenger) stageHolder.primary, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onScaleChanged", stageHolder.getHelper(), null);
            // The message lists wrapper, view, old scale and new scale in that order.
            basicMessageChannel.send(CollectionsKt.listOf(webViewWrapper, webView, oldScale, newScale), new ReplyListener(replyHandler, 19));
        }
    }
}
