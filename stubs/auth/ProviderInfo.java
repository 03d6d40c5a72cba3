// Stand-in for Firebase Auth's MultiFactorInfo.
package auth;

/**
 * Has no factor id, unlike Firebase's.
 */
public abstract class ProviderInfo {
    public final Long enrollmentTimestamp;
    public final String uid;
    public final String displayName;

    protected ProviderInfo(Long enrollmentTimestamp, String uid, String displayName) {
        this.enrollmentTimestamp = enrollmentTimestamp;
        this.uid = uid;
        this.displayName = displayName;
    }
}
