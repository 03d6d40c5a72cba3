// Stand-in for Firebase Messaging's pending service intent (obfuscated name): a = intent, b = its completion.
package yb;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

public class d0_2 {
    public final Intent a;
    public final TaskCompletionSource<Void> b = new TaskCompletionSource<>();

    public d0_2(Intent a) {
        this.a = a;
    }
}
