package webview

import app.replay.queue.StageHolder

/** The JavaScriptChannel proxy API: a channel's messages go to Dart through [registrar]. */
class ChannelApi(@JvmField val registrar: StageHolder)
