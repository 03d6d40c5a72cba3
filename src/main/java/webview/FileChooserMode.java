/*
 * Lists file chooser modes, each with a fixed integer code running 0 through 3.
 */
package webview;

import support.EnumCompanion;

public enum FileChooserMode {
    OPEN(0),
    OPEN_MULTIPLE(1),
    SAVE(2),
    UNKNOWN(3);

    public final int value;
    public static final EnumCompanion companion = new EnumCompanion();

    private FileChooserMode(int value) {
        this.value = value;
    }
}
