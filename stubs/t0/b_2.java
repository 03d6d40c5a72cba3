// Stand-in for an androidx.credentials controller (obfuscated name); e() is its result callback.
package t0;

import r0.CredentialCallback;

public class b_2 {
    public CredentialCallback callback;

    public CredentialCallback e() {
        return callback;
    }
}
