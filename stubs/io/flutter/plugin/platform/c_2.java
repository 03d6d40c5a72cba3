// Stand-in for Flutter's PlatformPlugin system-UI visibility listener lambda (obfuscated name); b is the plugin.
package io.flutter.plugin.platform;

public final class c_2 {
    public final PlatformPlugin b;

    public c_2(PlatformPlugin b) {
        this.b = b;
    }
}
