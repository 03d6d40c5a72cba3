// Stand-in for media3's HandlerWrapper: a Handler behind the library's clock.
package common;

import android.os.Handler;

public class HandlerWrapper {
    public final Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }
}
