// Stand-in for androidx.core's font request callback.
package fonts;

import android.graphics.Typeface;

public interface FontCallback {
    void applyTypeface(Typeface typeface);
}
