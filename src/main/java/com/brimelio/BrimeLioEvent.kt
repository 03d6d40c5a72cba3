package com.brimelio

import com.google.gson.annotations.SerializedName

/** A captured analytics event, as queued and sent in batches. */
data class BrimeLioEvent(
    val event: String,
    @SerializedName("distinct_id")
    val distinctId: String,
    val properties: Map<String, Any?>? = null,
    val timestamp: java.util.Date? = null,
    val uuid: java.util.UUID? = null,
)
