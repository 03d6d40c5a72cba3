// Stand-in for media3's Format: the media format an audio sink was configured with (shown by its text).
package media;

public class Format {
    public final String description;

    public Format(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
