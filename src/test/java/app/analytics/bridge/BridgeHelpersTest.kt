/*
 * Robolectric tests for static helpers on AnalyticsBridge: APK path listing, native-library lookup
 * inside APK zips, bundle marshalling, retry choices, small utilities, host-API channel setup and
 * Task continuations. The tests change the shared application's ApplicationInfo, so each test sets
 * the fields it depends on itself.
 */
package app.analytics.bridge

import android.os.Bundle
import android.os.Parcel
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BridgeHelpersTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Writes a real zip with empty, named entries, so the lookups can open it as they would an
     * APK.
     */
    private fun apk(vararg entries: String): String {
        val file = File.createTempFile("app", ".apk")
        ZipOutputStream(file.outputStream()).use { zip -> entries.forEach { zip.putNextEntry(ZipEntry(it)); zip.closeEntry() } }
        return file.path
    }

    @Test fun apkPaths() { // SDK-19
        // Split paths follow the base path in their given order. With splitSourceDirs null, only
        // the base path is returned.
        app.applicationInfo.sourceDir = "b.apk"
        app.applicationInfo.splitSourceDirs = arrayOf("s1", "s2")
        assertArrayEquals(arrayOf("b.apk", "s1", "s2"), AnalyticsBridge.getApkPaths(app))
        app.applicationInfo.splitSourceDirs = null
        assertArrayEquals(arrayOf("b.apk"), AnalyticsBridge.getApkPaths(app))
    }

    @Test fun findNativeLibrary() { // SDK-20
        app.applicationInfo.sourceDir = apk("lib/arm64-v8a/libfoo.so")
        val probes = ArrayList<String>()
        // The probe callback records each path tried, which shows that ABIs are searched in the
        // given order and that the search stops at the first hit.
        val found = AnalyticsBridge.findNativeLibraryEntry(app, arrayOf("x86", "arm64-v8a"), "libfoo.so") { _, a -> probes.add(a[0] as String) }
        assertEquals("lib/arm64-v8a/libfoo.so", found.c.name)
        assertNotNull(found.b.getEntry("lib/arm64-v8a/libfoo.so"))
        assertEquals(listOf("lib/x86/libfoo.so", "lib/arm64-v8a/libfoo.so"), probes)
        assertNull(AnalyticsBridge.findNativeLibraryEntry(app, arrayOf("x86"), "libfoo.so") { _, _ -> })
    }

    @Test fun listAbis() { // SDK-21
        app.applicationInfo.sourceDir = apk("lib/x86/libfoo.so", "lib/arm64-v8a/libfoo.so", "lib/x86/libbar.so")
        // A split that does not exist is skipped instead of failing the listing. libbar is ignored
        // because only libfoo is asked for.
        app.applicationInfo.splitSourceDirs = arrayOf("/missing.apk")
        assertEquals(setOf("x86", "arm64-v8a"), AnalyticsBridge.listNativeLibraryAbis(app, "libfoo.so").toSet())
        // Scans this process's open file descriptors to confirm that no handle still points at the
        // temporary APK.
        assertFalse(File("/proc/self/fd").listFiles()!!.any { it.canonicalPath == app.applicationInfo.sourceDir }) // closed again
    }

    @Test fun marshallBundle() { // SDK-22
        // Round-trips the bytes through a Parcel: the long comes back under key d, and the second
        // list item comes back as the text of entry c.
        val bytes = AnalyticsBridge.marshallBundle(5000, ea.j0_2(listOf("a", "b")))
        val parcel = Parcel.obtain()
        parcel.unmarshall(bytes, 0, bytes.size)
        parcel.setDataPosition(0)
        val bundle = parcel.readBundle(javaClass.classLoader)!!
        assertEquals(5000L, bundle.getLong("d"))
        assertEquals("b", bundle.getParcelableArrayList<Bundle>("c")!![1].getCharSequence("text"))
    }

    @Test fun retryPolicy() { // SDK-23
        // Expected outcomes: a 404 gives 300000 in field b, a 503 with argument 2 gives 2 in field
        // a, and a 401 or a plain IOException gives null.
        assertEquals(300000L, AnalyticsBridge.resolveRetryPolicy(s2.g_2(1, 2), i7.w_2(w1.u_2(404), 1)).b)
        assertEquals(2, AnalyticsBridge.resolveRetryPolicy(s2.g_2(2), i7.w_2(w1.u_2(503), 1)).a)
        assertNull(AnalyticsBridge.resolveRetryPolicy(s2.g_2(1), i7.w_2(w1.u_2(401), 1)))
        assertNull(AnalyticsBridge.resolveRetryPolicy(s2.g_2(1), i7.w_2(IOException(), 1)))
    }

    @Test fun retryDelay() { // SDK-24
        // With a plain IOException, the second argument decides: 3 gives 2000 ms and 7 gives 5000
        // ms. The wrapped cause instead gives Long.MIN_VALUE + 1.
        assertEquals(2000L, AnalyticsBridge.getRetryDelayMillis(i7.w_2(IOException(), 3)))
        assertEquals(5000L, AnalyticsBridge.getRetryDelayMillis(i7.w_2(IOException(), 7)))
        assertEquals(-9223372036854775807L, AnalyticsBridge.getRetryDelayMillis(i7.w_2(IOException(r1.g0_2()), 3)))
    }

    @Test fun charSequence() { // SDK-25
        val s = "x"
        // A String comes back as the same object, other values go through toString, and null
        // throws.
        assertSame(s, AnalyticsBridge.asCharSequence(s))
        assertEquals("42", AnalyticsBridge.asCharSequence(42))
        assertThrows(NullPointerException::class.java) { AnalyticsBridge.asCharSequence(null) }
    }

    @Test fun closeQuietly() { // SDK-26
        var closed = false
        // The IOException thrown by close is swallowed, and a null argument is ignored.
        AnalyticsBridge.closeQuietly(Closeable { closed = true; throw IOException() })
        AnalyticsBridge.closeQuietly(null)
        assertTrue(closed)
    }

    @Test fun totpHostApi() { // SDK-27
        val messenger = messaging.BinaryMessenger()
        val prefix = "dev.flutter.pigeon.firebase_auth_platform_interface.MultiFactorTotpSecretHostApi."
        // An implementation registers both handlers under the shared prefix; null removes them
        // again.
        AnalyticsBridge.setUpMultiFactorTotpSecretHostApi(messenger, AnalyticsBridge.INSTANCE)
        assertEquals(setOf(prefix + "generateQrCodeUrl", prefix + "openInOtpApp"), messenger.handlers.keys)
        AnalyticsBridge.setUpMultiFactorTotpSecretHostApi(messenger, null)
        assertTrue(messenger.handlers.isEmpty())
    }

    @Test fun priority() { // SDK-28
        // 7 maps to 6, and a value such as 99 falls back to 3.
        assertEquals(6, AnalyticsBridge.INSTANCE.selectPriority(7))
        assertEquals(3, AnalyticsBridge.INSTANCE.selectPriority(99))
    }

    @Test fun signOutContinuation() { // SDK-29
        // A failure with code ERROR_INTERNAL_SUCCESS_SIGN_OUT becomes a successful Task; any other
        // failure is returned as the very same Task.
        val signedOut = Tasks.forException<Any>(qa.j_2("ERROR_INTERNAL_SUCCESS_SIGN_OUT", "m"))
        assertTrue((AnalyticsBridge(15).then(signedOut) as com.google.android.gms.tasks.Task<*>).isSuccessful)
        val other = Tasks.forException<Any>(qa.j_2("OTHER", "m"))
        assertSame(other, AnalyticsBridge(15).then(other))
    }

    @Test fun normaliseContinuation() { // SDK-30
        // Any other exception is rewrapped with code INTERNAL_ERROR and keeps its message. A
        // successful input becomes a Task with a null result, whatever its value.
        val failed = AnalyticsBridge.INSTANCE.then(Tasks.forException<Any>(Exception("boom"))) as com.google.android.gms.tasks.Task<*>
        assertEquals("INTERNAL_ERROR", (failed.exception as qa.j_2).a)
        assertEquals("boom", failed.exception!!.message)
        assertNull((AnalyticsBridge.INSTANCE.then(Tasks.forResult(5)) as com.google.android.gms.tasks.Task<*>).result)
    }

    @Test fun ntpOnce() { // SDK-31
        // The first load sets c. After d is set to 123, a second load must leave it alone, which
        // shows the work is done only once.
        t2.a_2.c = false
        AnalyticsBridge.INSTANCE.load()
        assertTrue(t2.a_2.c)
        t2.a_2.d = 123L
        AnalyticsBridge.INSTANCE.load()
        assertEquals(123L, t2.a_2.d)
    }

    @Test fun forwarding() { // SDK-32
        val container = object : sa.t_2 {}
        assertSame(container, (AnalyticsBridge.INSTANCE.d(container) as AnalyticsConnectorRegistrar).container)
        assertThrows(NoSuchElementException::class.java) { AnalyticsBridge.INSTANCE.c() }
        assertEquals(-1L, AnalyticsBridge.INSTANCE.h(object : w2.p_2 {}))
        assertEquals(-9223372036854775807L, (AnalyticsBridge.INSTANCE.g() as w2.s_2).a)
    }
}
