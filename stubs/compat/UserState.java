// Stand-in for androidx.core's UserManagerCompat.isUserUnlocked.
package compat;

import android.content.Context;
import android.os.UserManager;

public final class UserState {
    public static boolean isUnlocked(Context context) {
        // No fallback to true below API 24, unlike androidx.
        return context.getSystemService(UserManager.class).isUserUnlocked();
    }
}
