package contacts.result

/** A picked contact as the contact picker answers Dart. */
data class ContactPickResult(
    val id: String,
    val displayName: String? = null,
) {
    fun toMap(): Map<String, Any?> = mapOf("id" to id, "displayName" to displayName)
}
