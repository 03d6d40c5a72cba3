// Stand-in for media3's SlidingPercentile (obfuscated name): samples a, next index c, total weight d, recycled count e.
package s2;

import java.util.ArrayList;

public class r_2 {
    public final ArrayList<Object> a = new ArrayList<>();
    public int c = -1;
    public int d;
    public int e;
}
