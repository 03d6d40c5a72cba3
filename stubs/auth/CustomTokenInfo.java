// Stand-in for Firebase Auth's TotpMultiFactorInfo.
package auth;

public final class CustomTokenInfo extends ProviderInfo {
    public final Object info;

    public CustomTokenInfo(String uid, String displayName, Long enrollmentTimestamp, Object info) {
        super(enrollmentTimestamp, uid, displayName);
        this.info = info;
    }
}
