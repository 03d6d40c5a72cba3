// Stand-in for appcompat's ListPopupWindow: its drop-down list, expand limit and platform popup.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.ListView;
import android.widget.PopupWindow;

public class ListPopupWindow {
    public ListView mDropDownList;
    public int mListItemExpandMaximum = Integer.MAX_VALUE;
    public final PopupWindow mPopup;
    public int showCount;

    public ListPopupWindow(Context context) {
        mPopup = new PopupWindow(context);
    }

    public void show() {
        // Only counts calls, whereas appcompat's show() puts the list popup on screen.
        showCount++;
    }
}
