// Stand-in for an androidx.credentials controller (obfuscated name); d() is its result callback.
package r0;

public class c_2 {
    public CredentialCallback callback;

    public CredentialCallback d() {
        return callback;
    }
}
