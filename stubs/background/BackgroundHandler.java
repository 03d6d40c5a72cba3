// Stand-in for FlutterFire's foreground message live data: instance = the shared one, handle() posts a message.
package background;

public class BackgroundHandler {
    public static BackgroundHandler instance;
    public volatile Object value;

    public void handle(Object message) {
        value = message;
    }
}
