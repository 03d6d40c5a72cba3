// Stand-in for androidx's ComponentActivity with its lifecycle.
package ui;

import android.app.Activity;

import androidx.lifecycle.LifecycleRegistry;

public class BaseActivity extends Activity {
    private final LifecycleRegistry lifecycle = new LifecycleRegistry();

    public LifecycleRegistry getLifecycle() {
        return lifecycle;
    }
}
