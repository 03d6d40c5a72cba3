// Stand-in for an outlined string concatenation helper (obfuscated name).
package j4;

public final class a_2 {
    public static String p(String a, String b, String c) {
        return a + b + c;
    }
}
