package analytics

/** The SDK's server refused a request with [statusCode]. */
class ApiError(@JvmField val statusCode: Int, message: String) : Exception(message)
