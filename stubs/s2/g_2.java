// Stand-in for the media player's FallbackOptions: which fallback types are available.
package s2;

public final class g_2 {
    private final java.util.Set<Integer> types = new java.util.HashSet<>();

    public g_2(int... types) {
        for (int t : types) this.types.add(t);
    }

    public boolean a(int type) { return types.contains(type); }
}
