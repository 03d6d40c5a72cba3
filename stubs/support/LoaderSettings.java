// Stand-in for Flutter's FlutterLoader.Settings.
package support;

public class LoaderSettings {
}
