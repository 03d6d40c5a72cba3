// Stand-in for a row transformer bound to a context wrapper.
package values;

import app.push.ContextWrapper;

public final class Transformer {
    public final ContextWrapper wrapper;

    public Transformer(ContextWrapper wrapper) {
        this.wrapper = wrapper;
    }
}
