package p0

import android.os.CancellationSignal

/** Stand-in for androidx.credentials' cancellation check. */
object h_2 {
    @JvmStatic
    fun a(signal: CancellationSignal?): Boolean = signal?.isCanceled == true
}
