package app.push

import com.google.gson.annotations.SerializedName

/**
 * A device token of an app to unregister for a distinct id.
 */
data class PendingUnregister(
    @SerializedName("distinct_id")
    val distinctId: String,
    @SerializedName("device_token")
    val deviceToken: String,
    @SerializedName("app_id")
    val appId: String,
)
