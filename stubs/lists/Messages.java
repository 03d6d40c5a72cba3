// Stand-in for Kotlin's mutableListOf(element).
package lists;

import java.util.ArrayList;
import java.util.List;

public final class Messages {
    public static <T> List<T> mutableListOf(T element) {
        List<T> list = new ArrayList<>();
        list.add(element);
        return list;
    }
}
