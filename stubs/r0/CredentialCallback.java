// Stand-in for androidx.credentials' result callback; b() receives the failure.
package r0;

public interface CredentialCallback {
    void b(Object error);
}
