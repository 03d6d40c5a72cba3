/*
 * Delegates to View.isAttachedToWindow; a null view throws NullPointerException.
 */
package views;

import android.view.View;

/** View helpers of the SDK. */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static boolean isAttached(View view) {
        return view.isAttachedToWindow();
    }
}
