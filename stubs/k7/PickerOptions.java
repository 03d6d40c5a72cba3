// Stand-in for a plugin's MethodChannel.Result wrapper; c is the wrapped result.
package k7;

public class PickerOptions {
    public Object c;

    public void notImplemented() {
    }
}
