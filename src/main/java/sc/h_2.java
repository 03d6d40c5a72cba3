package sc;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Gives the push controller the SDK's state. Kind 0 is the current distinct id. Kind 1 is the
 * identity token provider of push requests: the core mints no identity token, so it answers null.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class h_2 implements Function0, Function1 {
    public final l_2 a;

    public h_2(l_2 sdk, int kind) {
        this.a = sdk;
    }

    @Override
    public Object invoke() {
        return a.w();
    }

    @Override
    public Object invoke(Object callback) {
        ((Function1) callback).invoke(null);
        return Unit.INSTANCE;
    }
}
