/*
 * Runs one of three index-driven actions chosen by kind. Kind 0 hands a new value to the player's
 * PendingValue. Kind 1 reports a system UI change over a method channel. Any other kind steps a
 * controller slot's stepper and reports it.
 */
package app.background;

import android.os.Looper;

import java.util.Arrays;

import analytics.EventAction;
import analytics.EventReporter;
import common.ArrayUtils;
import common.HandlerWrapper;
import messaging.MethodCaller;
import platform.SystemChannel;
import player.PlaybackController;
import player.PlayerEventRelay;
import player.Stepper;
import player.ValueCallback;
import app.common.ValueUtils;
import runnables.PairRunnable;
import sync.PendingValue;

public final class SwitchRunnable implements Runnable {
    public final Object target;
    public final int index;
    public final int kind;

    /**
     * Ignores flag and fixes kind 2, which the default branch handles.
     */
    public SwitchRunnable(PlaybackController controller, int index, boolean flag) {
        this.kind = 2;
        this.target = controller;
        this.index = index;
    }

    @Override
    public final void run() {
        int index = this.index;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                PlayerEventRelay owner = ((EventDispatcher) target).owner;
                String tag = ArrayUtils.TAG;
                PendingValue helper = owner.player.pendingValue;
                ValueCallback callback = new ValueCallback(index);
                helper.getClass();
                // Fails unless it runs on the looper of the helper's handler, so the count, the
                // posted callback and the value update all happen on that one thread.
                ValueUtils.checkState(Looper.myLooper() == ((HandlerWrapper) helper.handlerWrapper).handler.getLooper());
                helper.pendingCount++;
                helper.post(new PairRunnable(19, helper, callback));
                Integer prevValue = (Integer) helper.value;
                helper.update(index);
                break;
            case 1:
                SystemChannel channel = ((io.flutter.plugin.platform.c_2) target).b.b;
                // Bit 4 of index picks the argument: index 2 has the bit clear and sends true,
                // while index 6 has it set and sends false.
                if ((index & 4) == 0) {
                    ((MethodCaller) channel.caller).invokeMethod("SystemChrome.systemUIChange", Arrays.asList(new Boolean[]{true}), null);
                } else {
                    ((MethodCaller) channel.caller).invokeMethod("SystemChrome.systemUIChange", Arrays.asList(new Boolean[]{false}), null);
                }
                break;
            default:
                PlaybackController playback = (PlaybackController) target;
                EventReporter tracker = playback.reporter;
                // index must lie within slots, or an ArrayIndexOutOfBoundsException is thrown
                // before any event is sent.
                Stepper stepper = (Stepper) playback.slots[index].stepper;
                stepper.step();
                // After the step, event 1033 is sent with the reporter's current event time.
                tracker.sendEvent(tracker.currentEventTime(), 1033, new EventAction(14));
                break;
        }
    }

    public SwitchRunnable(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }
}
