// Stand-in for Firebase Auth's package name + signing-certificate fingerprint cache (SHA-1, upper-case hex).
package appinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import java.security.MessageDigest;

public final class PackageInfoCache {
    public final String packageName;
    public final String certFingerprint;

    public PackageInfoCache(Context context) {
        packageName = context.getPackageName();
        String fingerprint = null;
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null && signatures.length > 0) {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray())) {
                    hex.append(String.format("%02X", b));
                }
                fingerprint = hex.toString();
            }
        } catch (Exception e) {
            // Unknown package or no digest: the header is sent without a fingerprint.
        }
        certFingerprint = fingerprint;
    }
}
