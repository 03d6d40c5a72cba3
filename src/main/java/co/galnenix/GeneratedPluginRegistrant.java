/*
 * Attaches each plugin to the engine's binary messenger first, then adds all three to the engine's
 * plugin list in the same order: webview, SDK, contacts.
 */
package co.galnenix;

import android.app.Activity;

import ae.FlutterEngine;
import contacts.ContactPicker;
import messaging.BinaryMessenger;
import plugin.PluginRegistry;
import webview.AssetConfig;
import webview.WebViewPlugin;

/**
 * Attaches the plugins the app uses to a starting engine, in the shape of Flutter's generated plugin registrant
 * (FlutterActivity's configureFlutterEngine calls it): the webview plugin, the SDK's plugin and the contacts plugin.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine engine, Activity activity) {
        BinaryMessenger messenger = engine.getBinaryMessenger();
        WebViewPlugin webView = new WebViewPlugin();
        // Flutter keeps the app's assets under flutter_assets/ in the APK.
        webView.onAttachedToEngine(messenger, activity, new AssetConfig(activity.getAssets(), name -> "flutter_assets/" + name));
        PluginRegistry brimelio = new PluginRegistry();
        // The SDK plugin is given the application context, not the activity.
        brimelio.onAttachedToEngine(messenger, activity.getApplicationContext());
        // The contacts plugin keeps the activity itself, which it uses to start pickers and
        // editors.
        ContactPicker contacts = new ContactPicker(activity);
        contacts.onAttachedToEngine(messenger);
        engine.getPlugins().add(webView);
        engine.getPlugins().add(brimelio);
        engine.getPlugins().add(contacts);
    }
}
