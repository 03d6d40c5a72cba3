package app.push

/** HTTP status codes of an events request that are worth sending again later. */
val eventsRetriableStatusCodes: Set<Int> = setOf(408, 429) + (500..599)
