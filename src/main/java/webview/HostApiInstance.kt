package webview

/** The WebViewClient that a Dart default-constructor call creates, under PigeonHandler's name for it. */
typealias HostApiInstance = WebViewInstance
