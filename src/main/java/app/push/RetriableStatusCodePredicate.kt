package app.push

/**
 * Function form of the check whether an events request status code is retriable.
 */
class RetriableStatusCodePredicate : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Any Number is truncated by toInt, so 503.9 is checked as 503.
        val statusCode = p1 as Number
        return statusCode.toInt() in eventsRetriableStatusCodes
    }

    companion object {
        /**
         * Holds no state, so one shared instance serves every caller.
         */
        val instance = RetriableStatusCodePredicate()
    }
}
