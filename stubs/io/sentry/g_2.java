// Stand-in for an obfuscated Kotlin/Sentry helper that throws the default IllegalStateException of check().
package io.sentry;

public final class g_2 {
    public static void a() {
        throw new IllegalStateException("Check failed.");
    }
}
