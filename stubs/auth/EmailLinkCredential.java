// Stand-in for Firebase Auth's EmailAuthCredential.
package auth;

public final class EmailLinkCredential {
    public final String email;
    public final String password;
    public final String signInLink;
    public final String cachedState;
    public final boolean isForLinking;

    public EmailLinkCredential(String email, String password, String signInLink, String cachedState, boolean isForLinking) {
        this.email = email;
        this.password = password;
        this.signInLink = signInLink;
        this.cachedState = cachedState;
        this.isForLinking = isForLinking;
    }
}
