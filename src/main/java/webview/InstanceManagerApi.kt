package webview

import messaging.BinaryMessenger

/** The Dart side of the pigeon instance manager, reached over [messenger]. */
class InstanceManagerApi(@JvmField val messenger: BinaryMessenger)
