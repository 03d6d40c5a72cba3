package app.push

/** An identity token minted for a push request, reused only for the same app id and distinct id. */
data class CachedIdentityToken(
    val token: String,
    val appId: String?,
    val distinctId: String?,
)
