/*
 * Immutable: requestCode is fixed at construction and has no setter.
 */
package app.dispatch;

/** The contacts plugin's editor launch: its activity request code. */
public class ContactEditorContext {
    public final int requestCode;

    public ContactEditorContext(int requestCode) {
        this.requestCode = requestCode;
    }
}
