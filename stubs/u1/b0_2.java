// Stand-in for media3's SystemHandlerWrapper (obfuscated name): a = the handler, c(r) = post.
package u1;

import android.os.Handler;

public class b0_2 {
    public final Handler a;

    public b0_2(Handler a) {
        this.a = a;
    }

    public boolean c(Runnable r) {
        return a.post(r);
    }
}
