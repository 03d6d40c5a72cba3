// Stand-in for app measurement's persisted flags.
package measurement

import java.util.concurrent.atomic.AtomicBoolean

class MeasurementPreferences {
    val appBackgrounded = AtomicBoolean()
}
