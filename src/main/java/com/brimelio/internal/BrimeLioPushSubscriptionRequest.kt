package com.brimelio.internal

import com.google.gson.annotations.SerializedName

/** Body of a push subscribe/unsubscribe request; [token] is the identity token, masked in logs. */
data class BrimeLioPushSubscriptionRequest(
    @SerializedName("api_key")
    val apiKey: String,
    @SerializedName("distinct_id")
    val distinctId: String,
    @SerializedName("device_token")
    val deviceToken: String,
    @SerializedName("app_id")
    val appId: String,
    val token: String? = null,
    val platform: String = "android",
)
