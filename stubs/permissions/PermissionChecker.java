// Stand-in for androidx.core's ActivityCompat.requestPermissions and ContextCompat.checkSelfPermission.
package permissions;

import android.app.Activity;
import android.content.Context;

public final class PermissionChecker {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * Unlike ContextCompat, calls the API 23 platform method directly.
     */
    public static int check(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
