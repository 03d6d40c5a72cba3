// Stand-in for media3's Util class; only its log tag is read.
package common;

public final class ArrayUtils {
    public static final String TAG = "Util";
}
