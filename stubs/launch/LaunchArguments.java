// Stand-in for Flutter's FlutterShellArgs.
package launch;

public class LaunchArguments {
    public final String[] args;

    public LaunchArguments(String... args) {
        this.args = args;
    }
}
