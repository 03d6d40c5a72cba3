/*
 * Pairs a root view's draw listener, fixed at construction, with a layout listener that stays null
 * until assigned.
 */
package observers;

import android.view.ViewTreeObserver;

import replay.LayoutListener;

/** The replay's listeners on one root view; the layout listener may be unset. */
public class ViewListeners {
    public final ViewTreeObserver.OnDrawListener drawListener;
    public LayoutListener layoutListener;

    public ViewListeners(ViewTreeObserver.OnDrawListener drawListener) {
        this.drawListener = drawListener;
    }
}
