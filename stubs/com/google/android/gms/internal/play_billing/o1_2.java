// Stand-in for an obfuscated class that merges androidx.emoji2's MetadataListReader.read (K: here the read-only font
// buffer, no font tables are parsed) and FlutterFire's isApplicationForeground (H).
package com.google.android.gms.internal.play_billing;

public final class o1_2 {
    public static java.nio.ByteBuffer K(java.nio.ByteBuffer buffer) {
        return buffer.asReadOnlyBuffer();
    }

    /** Whether the app's process is in the foreground and the device unlocked (FlutterFire's isApplicationForeground). */
    public static boolean H(android.content.Context context) {
        android.app.KeyguardManager keyguard =
                (android.app.KeyguardManager) context.getSystemService(android.content.Context.KEYGUARD_SERVICE);
        if (keyguard != null && keyguard.isKeyguardLocked()) return false;
        android.app.ActivityManager am =
                (android.app.ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) return false;
        for (android.app.ActivityManager.RunningAppProcessInfo p : processes) {
            if (p.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && p.processName.equals(context.getPackageName())) return true;
        }
        return false;
    }
}
