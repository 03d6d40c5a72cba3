/*
 * Defines the value types of one picked contact, each of which turns itself into a string-keyed
 * map for the Flutter side. Labelled entries nest their ContactLabel's own map under "label", and
 * a raw contact nests its account's map, so a whole contact flattens into maps, lists, strings,
 * numbers, booleans and byte arrays. All of them are data classes, so equality and hashing come
 * from their fields, which the dedupe keys in the query package rely on when they pair text with a
 * label.
 */
package contacts.data

/** The rows of one picked contact, each a Data row of its mimetype; toMap is the form sent to Dart. */
interface ContactValue {
    fun toMap(): Map<String, Any?>
}

/** A row's TYPE (as its number) and, for the custom type, its LABEL. */
data class ContactLabel(val type: Int?, val customLabel: String?) : ContactValue {
    /**
     * Both keys are always present; a null type or customLabel is sent as null rather than left
     * out.
     */
    override fun toMap() = mapOf("type" to type, "customLabel" to customLabel)
}

data class ContactPhone(val number: String?, val label: ContactLabel, val isPrimary: Boolean?, val isSuperPrimary: Boolean?) : ContactValue {
    override fun toMap() = mapOf("number" to number, "label" to label.toMap(), "isPrimary" to isPrimary, "isSuperPrimary" to isSuperPrimary)
}

/**
 * Unlike the other entry types, the address is non-null, so a caller must always supply one.
 */
data class ContactEmail(val address: String, val label: ContactLabel, val isPrimary: Boolean?, val isSuperPrimary: Boolean?) : ContactValue {
    override fun toMap() = mapOf("address" to address, "label" to label.toMap(), "isPrimary" to isPrimary, "isSuperPrimary" to isSuperPrimary)
}

/**
 * Both images default to null, so a photo may carry either, both or neither; toMap passes the
 * arrays through unchanged.
 */
data class ContactPhoto(val thumbnail: ByteArray? = null, val photoFullRes: ByteArray? = null) : ContactValue {
    override fun toMap() = mapOf("thumbnail" to thumbnail, "photoFullRes" to photoFullRes)
}

data class ContactName(val first: String?, val middle: String?, val last: String?, val prefix: String?, val suffix: String?) : ContactValue {
    override fun toMap() = mapOf("first" to first, "middle" to middle, "last" to last, "prefix" to prefix, "suffix" to suffix)
}

data class ContactAddress(val formattedAddress: String?, val label: ContactLabel) : ContactValue {
    override fun toMap() = mapOf("formattedAddress" to formattedAddress, "label" to label.toMap())
}

data class ContactOrganization(val company: String?, val title: String?) : ContactValue {
    override fun toMap() = mapOf("company" to company, "title" to title)
}

data class ContactWebsite(val url: String?, val label: ContactLabel) : ContactValue {
    override fun toMap() = mapOf("url" to url, "label" to label.toMap())
}

data class ContactSocialMedia(val username: String?, val label: ContactLabel) : ContactValue {
    override fun toMap() = mapOf("username" to username, "label" to label.toMap())
}

data class ContactEvent(val date: String?, val label: ContactLabel) : ContactValue {
    override fun toMap() = mapOf("date" to date, "label" to label.toMap())
}

data class ContactRelation(val name: String?, val label: ContactLabel) : ContactValue {
    override fun toMap() = mapOf("name" to name, "label" to label.toMap())
}

data class ContactNote(val note: String?) : ContactValue {
    override fun toMap() = mapOf("note" to note)
}

/** A raw contact linked into the contact, and its account. */
data class ContactRawInfo(val rawContactId: Long, val account: ContactAccount) : ContactValue {
    /**
     * rawContactId is a non-null Long, and the account is always nested as a map, never as null.
     */
    override fun toMap() = mapOf("rawContactId" to rawContactId, "account" to account.toMap())
}

data class ContactAccount(val type: String?, val name: String?) : ContactValue {
    override fun toMap() = mapOf("type" to type, "name" to name)
}
