/*
 * Holds a shared empty String array and a test that a count is at least two.
 */
package app.task;

public abstract class AppUtils {

    public static final String[] EMPTY = new String[0];

    public static boolean isAtLeastTwo(int count) {
        return count >= 2;
    }
}
