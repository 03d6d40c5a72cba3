// Stand-in for a media3 player component (obfuscated name): D = audio session holder, f = context.
package y1;

import android.content.Context;

public class b0_2 {
    public final ah.l_2 D;
    public final Context f;

    public b0_2(ah.l_2 D, Context f) {
        this.D = D;
        this.f = f;
    }
}
