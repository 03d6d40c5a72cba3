// Stand-in for the media library's Util.binarySearchCeil: first index whose value is above (or, inclusive, at) the key.
package util;

public final class ArrayUtils {
    public static int search(long[] array, long value, boolean inclusive) {
        int low = 0;
        int high = array.length;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (array[mid] < value || (!inclusive && array[mid] == value)) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        // Equal keys with inclusive give the first match here; Util.binarySearchCeil gives the
        // last.
        return low;
    }
}
