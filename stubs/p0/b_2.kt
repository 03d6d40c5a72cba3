package p0

import k0.c_2

/** Stand-in for androidx.credentials' error runnable: kind 8 reports that the sign-in UI did not start. */
class b_2(@JvmField val a: c_2, @JvmField val b: Int) : Runnable {
    override fun run() = a.onError("sign-in UI could not be started")
}
