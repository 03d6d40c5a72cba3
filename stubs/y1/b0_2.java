// Stand-in for a media3 player component (obfuscated name): D = audio session holder, f = context, t = its
// analytics collector.
package y1;

import android.content.Context;

public class b0_2 {
    public final ah.l_2 D;
    public final Context f;
    public z1.e_2 t;

    public b0_2(ah.l_2 D, Context f) {
        this.D = D;
        this.f = f;
    }
}
