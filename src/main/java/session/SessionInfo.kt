package session

import session.k

/**
 * Value type: equals, hashCode and copy cover all seven fields.
 */
data class SessionInfo(
    val sessionId: String,
    val firstSessionId: String,
    val sessionIndex: Int,
    val eventTimestampUs: Long,
    val dataCollectionStatus: k,
    val firebaseInstallationId: String,
    val firebaseAuthenticationToken: String
)
