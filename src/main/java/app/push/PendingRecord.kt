package app.push

import com.google.gson.annotations.SerializedName

/**
 * A device token registered for an app, optionally tagged with the distinct id
 * it was delivered for.
 */
data class PendingRecord(
    @SerializedName("device_token")
    val deviceToken: String,
    @SerializedName("app_id")
    val appId: String,
    @SerializedName("delivered_for_distinct_id")
    val deliveredForDistinctId: String?,
) {
    /**
     * Same result as copy(deliveredForDistinctId = ...); passing null removes the tag.
     */
    companion object {
        /**
         * Returns a new [PendingRecord] with the token and app id of [record] and the
         * given [deliveredForDistinctId].
         */
        fun withDeliveredForDistinctId(
            record: PendingRecord,
            deliveredForDistinctId: String?,
        ): PendingRecord = PendingRecord(record.deviceToken, record.appId, deliveredForDistinctId)
    }
}
