// Stand-in for FirebaseApp: its context, options and registered components.
package core;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public final class AppInstance {
    public final Context context;
    public final AppOptions options;
    public final Map<Class<?>, Object> components = new HashMap<>();
    public boolean deleted;

    public AppInstance(Context context, AppOptions options) {
        this.context = context;
        this.options = options;
    }

    public void verifyActive() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    /**
     * No deleted check here, unlike FirebaseApp.get, which throws once deleted.
     */
    public Object getComponent(Class<?> type) {
        return components.get(type);
    }
}
