// Stand-in for the media player's Cue-to-Bundle function (kind 13): the cue text under "text".
package b2;

import android.os.Bundle;

public final class b_2 implements java.util.function.Function<Object, Bundle> {
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }

    public Bundle apply(Object cue) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("text", String.valueOf(cue));
        return bundle;
    }
}
