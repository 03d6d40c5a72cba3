// Stand-in for the Kotlin string-concatenation helper.
package paths;

public final class PathUtils {
    public static String join(String a, String b) {
        return a + b;
    }
}
