// Stand-in for Crashlytics' key/value sanitizer: trims and cuts to a maximum length.
package sanitize;

public final class Sanitizer {
    public static String sanitize(int maxLength, String value) {
        if (value == null) return null;
        String s = value.trim();
        return s.length() > maxLength ? s.substring(0, maxLength) : s;
    }
}
