// Stand-in for an obfuscated class that merges Guava's Strings.lenientFormat (J: each %s takes the next argument, extras go
// in []), androidx.emoji2's MetadataListReader.read (K: here the read-only font buffer, no font tables are parsed) and
// FlutterFire's isApplicationForeground (H).
package com.google.android.gms.internal.play_billing;

public final class o1_2 {
    public static String J(String template, Object... args) {
        StringBuilder builder = new StringBuilder();
        int start = 0;
        int i = 0;
        while (i < args.length) {
            int at = template.indexOf("%s", start);
            if (at == -1) {
                break;
            }
            builder.append(template, start, at).append(args[i++]);
            start = at + 2;
        }
        builder.append(template, start, template.length());
        if (i < args.length) {
            builder.append(" [").append(args[i++]);
            while (i < args.length) {
                builder.append(", ").append(args[i++]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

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
