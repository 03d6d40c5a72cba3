// Stand-in for Flutter's PlatformPlugin; b is its platform channel.
package io.flutter.plugin.platform;

import platform.SystemChannel;

public class PlatformPlugin {
    public final SystemChannel b;

    public PlatformPlugin(SystemChannel b) {
        this.b = b;
    }
}
