// Stand-in for Crashlytics' report data (obfuscated name): a = the session id.
package ab;

public class c_2 {
    public final Object a;

    public c_2(Object a) {
        this.a = a;
    }
}
