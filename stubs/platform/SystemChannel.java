// Stand-in for Flutter's PlatformChannel: caller is its method channel "flutter/platform".
package platform;

public class SystemChannel {
    public final Object caller;

    public SystemChannel(Object caller) {
        this.caller = caller;
    }
}
