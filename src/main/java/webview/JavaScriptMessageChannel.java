package webview;

import android.webkit.JavascriptInterface;

import app.background.IndexedRunnable;

public final class JavaScriptMessageChannel {
    public final String channelName;
    public final ChannelHandler handler;

    public JavaScriptMessageChannel(String channelName, ChannelHandler handler) {
        this.channelName = channelName;
        this.handler = handler;
    }

    /**
     * WebView calls this off the main thread, so the message is posted to the handler's host.
     */
    @JavascriptInterface
    public void postMessage(final String message) {
        this.handler.host.post(new IndexedRunnable(18, this, message));
    }
}
