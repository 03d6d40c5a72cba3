// Stand-in for a media3 component (obfuscated name) with a pending counter m.
package u2;

public class r_2 {
    public int m;
}
