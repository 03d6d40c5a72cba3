/*
 * onAttachedToEngine builds one StageHolder from the messenger, context and asset settings, keeps
 * it in registrar, and registers handlers that all share it. Each handler is a PigeonHandler whose
 * kind number picks what it does.
 */
package webview

import android.content.Context
import app.common.ValueUtils
import app.replay.queue.StageHolder
import channels.BasicMessageChannel
import messaging.BinaryMessenger

/**
 * The webview plugin's start, called by the generated registrant when the engine is ready: builds the registrar over
 * the engine's messenger and sets up the handlers of Dart's calls (WebStorage.instance, the WebViewClient default
 * constructor and the FlutterAssetManager channels).
 */
class WebViewPlugin {
    @JvmField var registrar: StageHolder? = null

    fun onAttachedToEngine(messenger: BinaryMessenger, context: Context, assets: AssetConfig) {
        val registrar = StageHolder(messenger, context, assets)
        // Set before any handler is registered, so the field already holds the registrar by the
        // time a handler is in place.
        this.registrar = registrar
        // Each channel gets its own API wrapper around the same registrar, and its own kind: 6
        // here, 9 below.
        BasicMessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebStorage.instance", registrar.getHelper(), null)
            .setMessageHandler(PigeonHandler(WebStorageApi(registrar), 6))
        BasicMessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_defaultConstructor", registrar.getHelper(), null)
            .setMessageHandler(PigeonHandler(PigeonContext(registrar), 9))
        ValueUtils.setupFlutterAssetManager(messenger, AssetHost(registrar))
    }
}
