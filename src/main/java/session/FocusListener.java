/*
 * Takes a boxed Boolean, so a caller may pass null as well as TRUE or FALSE.
 */
package session;

/** The audio "focus lost" callback; TRUE means the loss is transient. */
public interface FocusListener {
    void invoke(Boolean transientLoss);
}
