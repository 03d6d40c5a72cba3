// Stand-in for media3's Util (obfuscated name).
package u1;

public final class e0_2 {
    public static final String a_3 = "Util";
}
