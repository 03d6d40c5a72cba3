package webview

import app.replay.queue.StageHolder

/** A proxy API whose Dart default constructor PigeonHandler answers by registering a [HostApiInstance]. */
class HostApi(@JvmField val registrar: StageHolder)
