/*
 * Wraps one Gson instance, made with default settings, per serializer.
 */
package app.push

import com.google.gson.Gson

/** The SDK's JSON serializer: one Gson for events, push state and request bodies. */
class EventSerializer {
    @JvmField val gson: Gson = Gson()
}
