package uc;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/** The SDK's network info: the cached carrier name {@code f}, refreshed while {@code g} is set. */
public class c_2 {
    public final Context a;
    public volatile String f;
    public final AtomicBoolean g = new AtomicBoolean(false);

    public c_2(Context a) {
        this.a = a;
    }
}
