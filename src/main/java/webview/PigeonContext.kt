package webview

import app.replay.queue.StageHolder

/** The WebViewClient proxy API: sends a client's events to Dart through [registrar]. */
class PigeonContext(@JvmField val registrar: StageHolder)
