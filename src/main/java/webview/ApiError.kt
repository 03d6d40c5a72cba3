package webview

/** Error sent to or received from Dart as [code, message, details]; carried in a Result.failure. */
class ApiError(
    @JvmField val code: String,
    @JvmField val errorMessage: String?,
    @JvmField val details: Any?,
) : RuntimeException(errorMessage)
