// Stand-in for flutter_pdfview's PDFView (obfuscated name): q() = recycle, n() = load pages.
package q7;

import android.content.Context;
import android.view.View;

public class g_2 extends View {
    public g_2(Context context) {
        super(context);
    }

    public void q() {
    }

    public void n() {
    }
}
