// Stand-in for the media library's TtmlNode: a timed node with text or an image, in a region, with children.
package ttml;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Pair;
import cues.TextLayoutBox;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public final class SpanTree {
    public final long start;
    public final long end;
    public final String text;
    public final String imageId;
    public final boolean deleted;
    public String regionId = "";
    public final List<SpanTree> children = new ArrayList<>();

    public SpanTree(long start, long end, String text, String imageId, boolean deleted) {
        this.start = start;
        this.end = end;
        this.text = text;
        this.imageId = imageId;
        this.deleted = deleted;
    }

    boolean isActive(long time) {
        return (start == -1 || start <= time) && (end == -1 || time < end);
    }

    String region(String inherited) {
        return regionId.isEmpty() ? inherited : regionId;
    }

    /**
     * The descendant flag is ignored here, so every timed node adds its times; TtmlNode adds them
     * only for p nodes, their descendants and div nodes with an image.
     */
    public void collectEventTimes(TreeSet<Long> out, boolean descendant) {
        if (start != -1) out.add(start);
        if (end != -1) out.add(end);
        for (SpanTree child : children) child.collectEventTimes(out, true);
    }

    public void collectImages(long time, String inherited, List<Pair<String, String>> out) {
        if (!isActive(time)) return;
        if (imageId != null) out.add(new Pair<>(region(inherited), imageId));
        for (SpanTree child : children) child.collectImages(time, region(inherited), out);
    }

    public void collectText(long time, boolean descendant, String inherited, Map<String, TextLayoutBox> out) {
        if (!isActive(time)) return;
        String region = region(inherited);
        if (text != null) {
            TextLayoutBox box = out.get(region);
            if (box == null) {
                box = new TextLayoutBox();
                box.text = new SpannableStringBuilder();
                out.put(region, box);
            }
            SpannableStringBuilder builder = (SpannableStringBuilder) box.text;
            int at = builder.length();
            builder.append(text);
            if (deleted) builder.setSpan(new SpanMarker(), at, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (SpanTree child : children) child.collectText(time, true, region, out);
    }

    /** Styles are not modelled by this stand-in, so the collected text keeps its plain form. */
    public void applyStyles(long time, Map styles, Map regions, String inherited, Map<String, TextLayoutBox> out) {
    }
}
