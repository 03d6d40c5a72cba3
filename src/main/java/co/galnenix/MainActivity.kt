/*
 * Hosts the Flutter engine and bridges it to Android picture-in-picture, deep links and external
 * browser launches. configureFlutterEngine opens two channels: PiP settings arrive from Dart and
 * update the fields that buildPipParams and canEnterPip read each time params are pushed, and
 * mode-change events go back out, while each new intent's data string goes out on the deep-link
 * one. wasInPictureInPicture carries a PiP session across lifecycle callbacks so onStop can report
 * the window closing.
 */
package co.galnenix

import ae.FlutterEngine
import ae.d_2
import android.app.PictureInPictureParams
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.util.Rational
import le.r_2

class MainActivity : d_2() {
    /**
     * pipEnabled and pipAllowed both start false, and Dart must set both true before canEnterPip
     * can pass.
     */
    var pipEnabled = false
    var pipAllowed = false
    var wasInPictureInPicture = false
    var aspectRatio = Rational(16, 9)

    var deepLinkListener: r_2? = null
    var pipEventListener: r_2? = null
    var lastDeepLink: String? = null

    override fun configureFlutterEngine(engine: FlutterEngine) {
        super.configureFlutterEngine(engine)
        deepLinkListener = r_2(engine.binaryMessenger, DEEP_LINK_CHANNEL)
        pipEventListener = r_2(engine.binaryMessenger, PIP_CHANNEL).apply {
            // Each setter casts its argument directly, so a wrong type from Dart throws here.
            // setAspectRatio expects two Ints, e.g. [4, 3] becomes Rational(4, 3);
            // openInExternalBrowser and unknown methods return early and skip the push below.
            setMethodCallHandler { call, result ->
                val args = call.arguments
                when (call.method) {
                    "setPipEnabled" -> pipEnabled = args as Boolean
                    "setPipAllowed" -> pipAllowed = args as Boolean
                    "setAspectRatio" -> aspectRatio = (args as List<*>).let { Rational(it[0] as Int, it[1] as Int) }
                    "openInExternalBrowser" -> return@setMethodCallHandler result.success(openInExternalBrowser(args as String?))
                    else -> return@setMethodCallHandler result.notImplemented()
                }
                // A PiP input changed, so the params are re-pushed (see buildPipParams).
                if (packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                    setPictureInPictureParams(buildPipParams())
                }
                result.success(null)
            }
        }
    }

    override fun onNewIntent(intent: android.content.Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls see this one rather than the
        // launch intent.
        setIntent(intent)
        lastDeepLink = intent.dataString
        // Intents without data send nothing, but lastDeepLink is still overwritten with null.
        lastDeepLink?.let { deepLinkListener?.a("onDeepLink", it, null) }
    }

    /**
     * Auto-enter can only be set on Android 12 (S) and later; below that the params carry just the
     * aspect ratio.
     */
    fun buildPipParams(): PictureInPictureParams =
        PictureInPictureParams.Builder().apply {
            setAspectRatio(aspectRatio)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                setAutoEnterEnabled(canEnterPip())
            }
        }.build()

    fun canEnterPip(): Boolean =
        pipEnabled && pipAllowed &&
            packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) &&
            !isInMultiWindowMode

    override fun onUserLeaveHint() {
        if (canEnterPip() && !isInPictureInPictureMode) {
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) &&
                packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                setPictureInPictureParams(buildPipParams())
            }
            enterPictureInPictureMode(buildPipParams())
        }
        super.onUserLeaveHint()
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            // Multi-window mode is one input of canEnterPip, so the auto-enter flag is refreshed
            // whenever it changes.
            setPictureInPictureParams(buildPipParams())
        }
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Set only here and cleared in onResume or onStop, so it marks that a PiP session began.
        if (isInPictureInPictureMode) wasInPictureInPicture = true
        pipEventListener?.a("onPictureInPictureModeChanged", mapOf("isInPictureInPictureMode" to isInPictureInPictureMode), null)
    }

    override fun onResume() {
        super.onResume()
        // Resuming outside PiP means the window was expanded back, so the flag clears without a
        // closed event.
        if (wasInPictureInPicture && !isInPictureInPictureMode) {
            wasInPictureInPicture = false
        }
    }

    override fun onStop() {
        // Stopping with the flag still set counts as the PiP window being dismissed; configuration
        // changes such as rotation are excluded.
        if (wasInPictureInPicture && !isChangingConfigurations) {
            wasInPictureInPicture = false
            pipEventListener?.a("onPictureInPictureClosed", null, null)
        }
        super.onStop()
    }

    companion object {
        const val INITIAL_VALUE = 0

        // Channels of the Dart side: deep links go out on the first; PiP events go out and PiP settings and
        // openInExternalBrowser come in on the second.
        const val DEEP_LINK_CHANNEL = "co.galnenix/deep_link"
        const val PIP_CHANNEL = "co.galnenix/pip"

        // Default-category activities, returned with their resolved intent filters.
        private const val DEFAULT_FLAGS = PackageManager.MATCH_DEFAULT_ONLY or PackageManager.GET_RESOLVED_FILTER
    }

    fun openInExternalBrowser(url: String?): Boolean {
        // Returns false without launching for null input, schemes other than http or https, or a
        // missing or empty host.
        if (url == null) return false
        val uri = Uri.parse(url)
        if (uri == null || (uri.scheme != "https" && uri.scheme != "http")) return false
        if (uri.host.isNullOrEmpty()) return false
        val pm = packageManager
        // A fixed https URI, not the target, is queried so the candidate list does not depend on
        // the target's host.
        val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/")).addCategory(Intent.CATEGORY_BROWSABLE)

        // Generic browsers only: no host-specific filters, and not this app itself
        val resolveInfoList = pm.queryIntentActivities(activityIntent, DEFAULT_FLAGS
        ).filter { resolveInfo ->
            resolveInfo.filter?.countDataAuthorities() == 0 &&
                    resolveInfo.activityInfo.packageName != packageName
        }.distinctBy { it.activityInfo.packageName }

        if (resolveInfoList.isEmpty()) return false

        // browser the user has set as default, if any
        val defaultAppInfo = pm.resolveActivity(activityIntent, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo

        // Null when no default is set or the default is not among the filtered candidates.
        val defaultAppResolveInfo = resolveInfoList.find { it.activityInfo.packageName == defaultAppInfo?.packageName }

        val uriIntentList = resolveInfoList.map { resolveInfo ->
            Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE).setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)
        }

        // Use the default browser if it is a candidate, a single candidate directly; else show a chooser
        val launchIntent = if (defaultAppResolveInfo != null) uriIntentList[resolveInfoList.indexOf(defaultAppResolveInfo)] else if (uriIntentList.size == 1) uriIntentList.first() else Intent.createChooser(uriIntentList.first(), null).putExtra(Intent.EXTRA_INITIAL_INTENTS, uriIntentList.subList(1, uriIntentList.size).toTypedArray())

        return try {
            startActivity(launchIntent)
            true
        } catch (_: ActivityNotFoundException) {
            // A missing activity at launch time is reported as false rather than thrown.
            false
        }
    }
}
