/*
 * Holds the config and a mutable class name, which starts as the push messaging class's fully
 * qualified name.
 */
package subscription

import app.config.ReplayContext

/** The push integration's link to the SDK config and the push library it probes for (`qa.i0_2`: b, c). */
class PushSubscriber(@JvmField val config: ReplayContext) {
    @JvmField var className: String = "com.google.firebase.messaging.FirebaseMessaging"
}
