// Stand-in for the media library's DeleteTextSpan (marks text that rendering removes).
package ttml;

public final class SpanMarker {
}
