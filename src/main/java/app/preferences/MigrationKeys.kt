package app.preferences

/** Key sets for SharedPreferences migrations. */
object MigrationKeys {
    /** Marker set, compared by identity: migrate every key. */
    @JvmField
    val ALL: Set<String> = LinkedHashSet()
}
