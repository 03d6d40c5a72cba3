// Stand-in for the media library's Cue.
package cues;

import android.graphics.Bitmap;
import android.text.Layout;

public final class SpanBitmap {
    public final CharSequence text;
    public final Bitmap bitmap;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float position;
    public final int positionAnchor;
    public final int textSizeType;
    public final float textSize;
    public final float size;
    public final float bitmapHeight;
    public final int verticalType;

    public SpanBitmap(CharSequence text, Layout.Alignment textAlignment, Layout.Alignment multiRowAlignment, Bitmap bitmap,
            float line, int lineType, int lineAnchor, float position, int positionAnchor, int textSizeType, float textSize,
            float size, float bitmapHeight, boolean windowColorSet, int windowColor, int verticalType, float shearDegrees,
            int zIndex) {
        // Alignments, window colour, shear and z-index are dropped, and text together with a
        // bitmap is not rejected, unlike media3's Cue.
        this.text = text;
        this.bitmap = bitmap;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.textSizeType = textSizeType;
        this.textSize = textSize;
        this.size = size;
        this.bitmapHeight = bitmapHeight;
        this.verticalType = verticalType;
    }
}
