package session

/** Data collection status of a session's events (Firebase Sessions' type; no member is read here). */
class DataCollectionStatus
