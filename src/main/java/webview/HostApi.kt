package webview

/** The WebViewClient proxy API under the name PigeonHandler's default-constructor branch (kind 9) gives it. */
typealias HostApi = PigeonContext
