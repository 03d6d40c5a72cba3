// Stand-in for Firebase Auth's package name + signing-certificate fingerprint cache.
package appinfo;

import android.content.Context;

public final class PackageInfoCache {
    public final String packageName;
    public final String certFingerprint;

    public PackageInfoCache(Context context) {
        packageName = context.getPackageName();
        certFingerprint = null;
    }
}
