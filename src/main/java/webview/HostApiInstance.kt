package webview

/** The native object created for a Dart default-constructor call of [api]. */
class HostApiInstance(@JvmField val api: HostApi)
