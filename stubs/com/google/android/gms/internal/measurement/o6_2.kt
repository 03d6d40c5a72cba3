// Stand-in for a measurement SDK call that hands a String value to its client (obfuscated); the client keeps it.
package com.google.android.gms.internal.measurement

class o6_2(@JvmField val client: MeasurementClient, @JvmField val value: String, @JvmField val kind: Int) : Runnable {
    override fun run() {}
}
