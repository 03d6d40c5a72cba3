/*
 * Lists mixed content modes, each paired with a fixed integer code from 0 to 2.
 */
package webview;

import support.EnumCompanion;

public enum MixedContentMode {
    ALWAYS_ALLOW(0),
    COMPATIBILITY_MODE(1),
    NEVER_ALLOW(2);

    public final int value;
    public static final EnumCompanion companion = new EnumCompanion();

    private MixedContentMode(int value) {
        this.value = value;
    }
}
