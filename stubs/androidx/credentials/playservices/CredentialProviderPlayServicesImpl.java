// Stand-in for androidx.credentials' Play services provider: the R8-synthetic lambda that hands a Play services
// success result to the credential callback.
package androidx.credentials.playservices;

import credentials.CredentialCallback;

public final class CredentialProviderPlayServicesImpl {
    public static void $r8$lambda$wNyRQU4FRR3qZkFIXqBcIQRWXcc(CredentialCallback callback, Object result) {
        callback.onResult(result);
    }
}
