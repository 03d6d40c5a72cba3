// Stand-in for flutter_webrtc's AnyThreadResult; a() is its synthetic success body.
package com.cloudwebrtc.webrtc.utils;

import messaging.ResultSink;

public class AnyThreadResult {
    public final ResultSink result;

    public AnyThreadResult(ResultSink result) {
        this.result = result;
    }

    public static void a(AnyThreadResult target, Object value) {
        target.result.success(value);
    }
}
