package wc;

import kotlin.jvm.functions.Function0;

/** A screen callback of the SDK: {@code b} runs when the posted task runs. */
public class ScreenCallback {
    public final Function0<?> b;

    public ScreenCallback(Function0<?> b) {
        this.b = b;
    }
}
