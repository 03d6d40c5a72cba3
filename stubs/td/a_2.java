// Stand-in for connectivity_plus's method handler (obfuscated name): a = its Connectivity, b = the pending result.
package td;

public class a_2 {
    /** Connectivity; a = the ConnectivityManager. */
    public static class Connectivity {
        public final Object a;

        public Connectivity(Object a) {
            this.a = a;
        }
    }

    public final Connectivity a;
    public final le.h_2 b;

    public a_2(Connectivity a, le.h_2 b) {
        this.a = a;
        this.b = b;
    }
}
