// Stand-in for a Kotlin string-concatenation helper: prefix, first, middle, second.
package formatting;

public final class MessageFormat {
    public static String format(String prefix, int first, int second, String middle) {
        return prefix + first + middle + second;
    }
}
