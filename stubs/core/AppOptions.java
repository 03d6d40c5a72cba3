// Stand-in for FirebaseOptions.
package core;

public final class AppOptions {
    public final String gmpAppId;

    public AppOptions(String gmpAppId) {
        this.gmpAppId = gmpAppId;
    }
}
