package app.push

import com.google.gson.Gson

/** The SDK's JSON serializer (`l2_2`): one Gson for events, push state and request bodies. */
class EventSerializer {
    @JvmField val gson: Gson = Gson()
}
