// Stand-in for the media player's SntpClient: no network here, the offset is the wall clock against elapsed time.
package t2;

public final class a_2 {
    public static final Object a = new Object();
    public static final Object b = new Object();
    public static boolean c;
    public static long d;

    public static long a() {
        return System.currentTimeMillis() - android.os.SystemClock.elapsedRealtime();
    }
}
