// Stand-in for Flutter's FlutterAssets (asset name to its path in the APK).
package assets;

public interface AssetLookup {
    String getAssetFilePathByName(String name);
}
