// Stand-in for flutter_webrtc's AnyThreadSink; a() is its synthetic event body.
package com.cloudwebrtc.webrtc.utils;

import messaging.ResultSink;

public class AnyThreadSink {
    public final ResultSink sink;

    public AnyThreadSink(ResultSink sink) {
        this.sink = sink;
    }

    public static void a(AnyThreadSink target, Object event) {
        target.sink.success(event);
    }
}
