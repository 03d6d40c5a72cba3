/*
 * Every Dart call is queued on a single-thread executor, so calls run one at a time, in order, off
 * the main thread. Starting activities and answering a ResultSink happen on the main looper
 * through mainHandler. A call that waits for a result records its code and sink before posting the
 * start, and the two listener callbacks claim that sink once, only for the matching code. A PICK
 * result then reads the full contact through DeferredCallTask back on the executor; every other
 * result replies with the URI's last segment or the permission outcome.
 */
package contacts

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract.Contacts
import ae.ActivityResultListener
import ae.RequestPermissionsResultListener
import app.background.TaskRunnable
import app.dispatch.ContactEditorContext
import app.dispatch.DispatchTask
import app.push.DeferredCallTask
import java.util.concurrent.Executors
import le.MethodCall
import le.r_2
import messaging.BinaryMessenger
import messaging.ResultSink

/**
 * The contacts plugin's host: the activity it runs in and its answers on the main thread. Attached to the engine, it
 * takes Dart's calls on [CHANNEL] and runs each off the main thread (background TaskRunnable kind 9), where [handle]
 * picks the operation by the method's name. A pick, an edit or a permission request is answered when its result comes
 * back through the activity ([requestCode] is the code it waits for); the other calls are answered at once.
 */
open class ContactPicker(@JvmField val activity: Activity) : ActivityResultListener, RequestPermissionsResultListener {
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    val executor = Executors.newSingleThreadExecutor()
    @JvmField var requestCode = 0
    private var pending: ResultSink? = null
    /**
     * Set by showPicker and read when its pick result arrives.
     */
    private var properties: Set<*> = emptySet<String>()

    val context: Context get() = activity

    fun onAttachedToEngine(messenger: BinaryMessenger) {
        r_2(messenger, CHANNEL).setMethodCallHandler { call, result -> executor.execute(TaskRunnable(this, call, result, 9)) }
    }

    fun reply(result: ResultSink, value: Any?) {
        // Answers are posted to the main looper instead of being sent from the executor thread.
        mainHandler.post { result.success(value) }
    }

    fun sendError(result: ResultSink, message: String) {
        // The error code is always PERMISSION_DENIED, whatever the message.
        mainHandler.post { result.error("PERMISSION_DENIED", message, null) }
    }

    /** Runs on the executor; a contact's id comes as the arguments, showPicker's properties as a list. */
    open fun handle(call: MethodCall, result: ResultSink) {
        // Null when the arguments are not a String, so editContact and openContact then receive a
        // null Uri.
        val contact = (call.arguments as? String)?.let { Uri.withAppendedPath(Contacts.CONTENT_URI, it) }
        // showPicker and pickContact share this intent and differ only in request code: PICK reads
        // the whole contact, while PICK_ID replies with the id alone.
        val pick = Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI)
        when (call.method) {
            "showPicker" -> {
                properties = (call.arguments as List<*>?).orEmpty().toSet()
                startForResult(PICK, result, DispatchTask(activity, pick, this, 0))
            }
            "pickContact" -> startForResult(PICK_ID, result, DispatchTask(activity, pick, this, 0))
            "editContact" -> startForResult(EDIT, result, DispatchTask(activity, contact, ContactEditorContext(EDIT), 1))
            "requestPermissions" -> startForResult(PERMISSIONS, result, DispatchTask(activity,
                arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS), this, 6))
            "openContact" -> mainHandler.post(TaskRunnable(this, Intent(Intent.ACTION_VIEW, contact), result, 1))
            "insertContact" -> mainHandler.post(TaskRunnable(this, Intent(Intent.ACTION_INSERT, Contacts.CONTENT_URI), result, 8))
            "openContactList" -> mainHandler.post(DispatchTask(this, Intent(Intent.ACTION_VIEW, Contacts.CONTENT_URI), result, 5))
            else -> mainHandler.post { result.notImplemented() }
        }
    }

    /** Remembers the call that the result with [code] answers; activities start on the main thread. */
    private fun startForResult(code: Int, result: ResultSink, start: Runnable) {
        // Both are set before the start is posted, so they are in place before the activity can
        // report back.
        requestCode = code
        pending = result
        mainHandler.post(start)
    }

    /** The call waiting for the result with [code], taken once. */
    private fun take(code: Int) = pending.takeIf { code == requestCode }?.also { pending = null }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returning false tells the host the result belongs elsewhere; if the plugin is waiting
        // for 2016 and 2015 arrives, the pending call stays in place.
        val result = take(requestCode) ?: return false
        // Null when the result is not RESULT_OK or carries no data, and the reply is then null.
        val uri = data?.data.takeIf { resultCode == Activity.RESULT_OK }
        if (requestCode == PICK && uri != null) {
            // The contact is read from the provider, so off the main thread too.
            executor.execute(DeferredCallTask(properties, this, result, uri.lastPathSegment!!, uri))
        } else {
            // For PICK_ID and EDIT the reply is the URI's last segment, so a URI ending in /42
            // replies "42".
            reply(result, uri?.lastPathSegment)
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
        val result = take(requestCode) ?: return false
        // Every permission must be granted, and an empty result counts as refused: READ granted
        // with WRITE denied replies false.
        reply(result, grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        return true
    }

    companion object {
        /** Named after the plugin's error code (flutter_contacts_error). */
        const val CHANNEL = "flutter_contacts"
        /** The codes a pick, an edit or a permission request comes back with. */
        const val PICK = 2015
        const val EDIT = 2016
        const val PICK_ID = 2017
        const val PERMISSIONS = 2018
    }
}
