package webview;

import android.webkit.JavascriptInterface;

import app.background.TaskRunnable2;

public final class JavaScriptMessageChannel {
    public final String channelName;
    public final ChannelApi handler;

    public JavaScriptMessageChannel(String channelName, ChannelApi handler) {
        this.channelName = channelName;
        this.handler = handler;
    }

    /**
     * WebView calls this off the main thread, so the message is posted to the main thread through the handler's registrar.
     */
    @JavascriptInterface
    public void postMessage(final String message) {
        this.handler.registrar.runOnMain(new TaskRunnable2(18, this, message));
    }
}
