// Stand-in for the Kotlin stdlib's closeFinally (the end of `use {}`).
package closeable

import java.io.Closeable

object Closeables {
    fun closeFinally(closeable: Closeable?, cause: Throwable?) {
        if (cause == null) closeable?.close() else try { closeable?.close() } catch (t: Throwable) { cause.addSuppressed(t) }
    }
}
