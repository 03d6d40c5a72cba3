// Stand-in for media3's Ascii/Util helper (obfuscated name): Z = upper case, locale-independent.
package a;

import java.util.Locale;

public final class a_2 {
    public static String Z(String s) {
        return s.toUpperCase(Locale.US);
    }
}
