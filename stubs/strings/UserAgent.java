// Stand-in for the Kotlin string-concatenation helper used for the client version.
package strings;

public final class UserAgent {
    public static String append(String a, String b) {
        return a + b;
    }
}
