// Stand-in for Firebase Auth's set-account-info request.
package profile;

import com.google.android.gms.internal.firebase_auth_api.l1_2;

public final class ProfileBuilder {
    public final int kind;
    public Object deleteAttributes = new l1_2();
    public Object deleteProviders = new l1_2();
    public Object email;
    public Object displayName;
    public Object photoUrl;
    public Object password;
    public String idToken;

    public ProfileBuilder(int kind) {
        this.kind = kind;
    }
}
