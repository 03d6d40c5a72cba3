package webview

import app.replay.queue.StageHolder

/** The FlutterAssetManager proxy API of a registrar. */
class AssetHost(@JvmField val registrar: StageHolder)
