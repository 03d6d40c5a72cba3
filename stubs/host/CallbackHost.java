// Stand-in for FlutterFire messaging's background executor: k() runs the Dart callback for an intent.
package host;

import android.content.Intent;

import java.util.concurrent.CountDownLatch;

public class CallbackHost {
    /**
     * This counts the latch down at once and runs no Dart callback. The plugin's executor counts
     * it down only when Dart answers.
     */
    public void k(Intent intent, CountDownLatch latch) {
        if (latch != null) latch.countDown();
    }
}
