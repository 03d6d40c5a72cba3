// Stand-in for androidx.credentials' GetCredentialException (obfuscated name).
package l0;

public class e_2 extends Exception {
    public e_2(String message) {
        super(message);
    }
}
