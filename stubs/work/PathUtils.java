// Stand-in for Kotlin stdlib helpers shaded into WorkManager: string building and AutoCloseable.close.
package work;

public final class PathUtils {
    public static String appendInt(int value, String prefix, StringBuilder builder) {
        return builder.append(prefix).append(value).toString();
    }

    public static void closeToken(AutoCloseable closeable) throws Exception {
        closeable.close();
    }
}
