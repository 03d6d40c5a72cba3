// Stand-in for a Flutter plugin result that takes a map.
package messaging;

import java.util.LinkedHashMap;

public interface ValueSink {
    void success(LinkedHashMap<?, ?> value);
}
