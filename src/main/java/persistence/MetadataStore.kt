/*
 * Writes a session's user id and custom keys as small JSON files, one directory per session under
 * the root. Each write creates missing directories and replaces the whole file, so the last write
 * wins.
 */
package persistence

import java.io.File
import org.json.JSONObject

/** Writes a session's user metadata as JSON files under `<root>/<sessionId>/`. */
open class MetadataStore(private val root: File) {

    fun sessionFile(sessionId: String, name: String) = File(File(root, sessionId), name)

    /** Writes `user-data` with the user id; a null id is written as JSON null. */
    open fun writeUserId(sessionId: String, userId: String?) {
        // JSONObject.put with a null value removes the key, so JSONObject.NULL keeps userId
        // present in the file.
        write(sessionFile(sessionId, "user-data"), JSONObject().put("userId", userId ?: JSONObject.NULL))
    }

    /** Writes the custom keys to `keys`, or to `internal-keys` for the SDK's own keys. */
    open fun writeKeyData(sessionId: String, keys: Map<String, String>, isInternal: Boolean) {
        write(sessionFile(sessionId, if (isInternal) "internal-keys" else "keys"), JSONObject(keys))
    }

    private fun write(file: File, json: JSONObject) {
        file.parentFile?.mkdirs()
        file.writeText(json.toString())
    }
}
