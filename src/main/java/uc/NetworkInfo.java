package uc;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/** The SDK's network info: the cached carrier name {@code f}, refreshed while {@code g} is set. */
public class NetworkInfo {
    public final Context a;
    public volatile String f;
    public final AtomicBoolean g = new AtomicBoolean(false);

    public NetworkInfo(Context a) {
        this.a = a;
    }
}
