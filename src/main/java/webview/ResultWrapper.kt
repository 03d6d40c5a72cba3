package webview

/** Java-side view of a Kotlin Result. */
class ResultWrapper(val result: Result<Any?>)
