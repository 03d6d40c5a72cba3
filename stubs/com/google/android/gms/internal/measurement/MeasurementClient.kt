// Stand-in for the measurement SDK's client: a(call) runs the call (no measurement service here).
package com.google.android.gms.internal.measurement

open class MeasurementClient {
    open fun a(call: o6_2) = call.run()
}
