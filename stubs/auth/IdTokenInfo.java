// Stand-in for Firebase Auth's PhoneMultiFactorInfo.
package auth;

public final class IdTokenInfo extends ProviderInfo {
    public final String phoneNumber;

    public IdTokenInfo(Long enrollmentTimestamp, String uid, String displayName, String phoneNumber) {
        super(enrollmentTimestamp, uid, displayName);
        this.phoneNumber = phoneNumber;
    }
}
