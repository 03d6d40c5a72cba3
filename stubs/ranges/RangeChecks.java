// Stand-in for Kotlin's AbstractList range-check failure.
package ranges;

public final class RangeChecks {
    public static void failRange(int size, StringBuilder message) {
        throw new IndexOutOfBoundsException(message.append(size).toString());
    }
}
