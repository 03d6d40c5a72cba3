/*
 * Holds an asset manager and an asset lookup together as one immutable configuration value.
 */
package webview;

import android.content.res.AssetManager;

import assets.AssetLookup;

public final class AssetConfig {
    public final AssetLookup loader;
    public final AssetManager assets;

    public AssetConfig(AssetManager assets, AssetLookup loader) {
        this.assets = assets;
        this.loader = loader;
    }
}
