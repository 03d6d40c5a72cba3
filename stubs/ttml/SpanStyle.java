// Stand-in for the media library's TtmlRegion (layout of a subtitle region).
package ttml;

public final class SpanStyle {
    public final String id;
    public float position = -3.4028235E38F;
    public float line = -3.4028235E38F;
    public int lineType = Integer.MIN_VALUE;
    public int lineAnchor = Integer.MIN_VALUE;
    public float width = -3.4028235E38F;
    public float height = -3.4028235E38F;
    public int textSizeType = Integer.MIN_VALUE;
    public float textSize = -3.4028235E38F;
    public int verticalType = Integer.MIN_VALUE;

    public SpanStyle(String id) {
        this.id = id;
    }
}
