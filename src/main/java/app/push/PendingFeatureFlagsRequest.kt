package app.push

/**
 * Arguments of a pending feature flags request.
 */
data class PendingFeatureFlagsRequest(
    val distinctId: String,
    val anonymousId: String?,
    val groups: Map<String, Any?>?,
    val internalOnFeatureFlags: List<String>,
    val onFeatureFlags: List<String>,
)
