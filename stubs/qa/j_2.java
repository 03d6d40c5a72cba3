// Stand-in for the auth plugin's exception (a = error code).
package qa;

public class j_2 extends Exception {
    public final String a;

    public j_2(String code, String message) {
        super(message);
        this.a = code;
    }
}
