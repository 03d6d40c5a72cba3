package replay;

import android.view.ViewTreeObserver;

/** The replay's global-layout listener on a root view. */
public interface LayoutListener extends ViewTreeObserver.OnGlobalLayoutListener {
}
