/*
 * Stores the action once in a final field; running it is left to the caller.
 */
package wc;

import kotlin.jvm.functions.Function0;

/** A screen callback of the SDK: {@code action} runs when the posted task runs. */
public class ScreenCallback {
    public final Function0<?> action;

    public ScreenCallback(Function0<?> action) {
        this.action = action;
    }
}
