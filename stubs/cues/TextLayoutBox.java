// Stand-in for the media library's Cue.Builder.
package cues;

public final class TextLayoutBox {
    public CharSequence text;
    public float line = -3.4028235E38F;
    public int lineType = Integer.MIN_VALUE;
    public int lineAnchor = Integer.MIN_VALUE;
    public float position = -3.4028235E38F;
    public float size = -3.4028235E38F;
    public int textSizeType = Integer.MIN_VALUE;
    public float textSize = -3.4028235E38F;
    public int verticalType = Integer.MIN_VALUE;

    public SpanBitmap build() {
        // Bitmap, alignments, position anchor and bitmap height always stay unset, unlike media3's
        // builder, which can set each.
        return new SpanBitmap(text, null, null, null, line, lineType, lineAnchor, position, Integer.MIN_VALUE,
                textSizeType, textSize, size, -3.4028235E38F, false, -16777216, verticalType, 0f, 0);
    }
}
