package webview

import app.replay.queue.StageHolder

/** The WebStorage proxy API; Dart's `WebStorage.instance` call is answered by PigeonHandler kind 6. */
class WebStorageApi(@JvmField val registrar: StageHolder)
