/*
 * Collects static helpers and a small amount of cached state in a companion object, with abstract
 * hooks for subclasses. The helpers are argument, state and index checks, content-based equality
 * and hashing, string-to-code tables, SQL and content-provider value binding, coroutine wrapping,
 * duration packing and resource closing. The check helpers build their message with
 * Strings.lenientFormat only after the condition has failed, and hand it to Checks, or throw
 * directly. deepHashCode splits cases the same way deepEquals does, so values that deepEquals
 * treats as equal hash alike, including -0.0 against 0.0 and NaN against NaN. The only shared
 * mutable state read here is the instantAppCache and appContext pair, which isInstantApp2 reads
 * and writes under the class lock.
 */
package app.common

import android.content.ContentProviderOperation
import android.content.Context
import android.content.res.TypedArray
import android.text.InputFilter
import android.text.TextUtils
import androidx.work.impl.WorkDatabase
import androidx.work.impl.l_2
import app.push.Binder
import app.push.Column
import app.push.ContextWrapper
import app.push.Dispatcher
import app.push.Empty
import app.push.LogTable
import app.push.Mapper
import app.push.Sink
import auth.CustomTokenInfo
import auth.EmailLinkCredential
import auth.EmailLinkParser
import auth.IdTokenInfo
import auth.ProviderInfo
import channels.BasicMessageChannel
import checks.Checks
import com.google.android.gms.internal.firebase_auth_api.t1_2
import com.google.android.gms.internal.play_billing.l0_2
import com.google.common.base.Strings
import com.google.common.util.concurrent.ListenableFuture
import continuations.ContinuationWithIntercept
import continuations.CreatableFunction
import defaults.DefaultLazyHelper
import intrinsics.ContextCoroutine
import intrinsics.ContextSuspend
import intrinsics.InterceptedSuspend
import intrinsics.RestrictedCoroutine
import io.sentry.ISentryLifecycleToken
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.NoSuchElementException
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.functions.Function2
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import lists.Container
import messaging.BinaryMessenger
import messaging.Payload
import preconditions.Preconditions
import ranges.RangeChecks
import replay.ReplayContext
import sqlite.SqlStatement
import tokens.Token
import values.DataRow
import values.Transformer
import webview.AssetHandler
import webview.AssetHost
import work.Configuration
import work.WorkRecord

/**
 * The class has no instance fields; its state lives in the companion, and instances only supply
 * the abstract members at the bottom.
 */
abstract class ValueUtils {
    companion object {
        @JvmField
        var sharedContext: Context? = null
        @JvmField
        var instantAppCache: Boolean? = null
        @JvmField
        var cachedFlag: Boolean? = null
        /**
         * Holds the application context that the cached instantAppCache answer was computed for;
         * it is compared by identity, not equality.
         */
        @JvmField
        var appContext: Context? = null

        @JvmStatic
        fun createEmailLinkCredential(who: String?, link: String?): EmailLinkCredential? {
            var valid = false
            if (!TextUtils.isEmpty(link)) {
                Preconditions.checkNotEmpty(link)
                var emailLinkParser: EmailLinkParser? = null
                // An IllegalArgumentException from the parser is swallowed, which leaves the
                // parser null, so a malformed link is reported through the same failure path as a
                // wrong action code.
                try {
                    emailLinkParser = EmailLinkParser(link)
                } catch (ignored: IllegalArgumentException) {
                }
                if (emailLinkParser != null) {
                    val actionCodes = EmailLinkParser.actionCodes
                    val actionCode = emailLinkParser.actionCode
                    // A code absent from the map counts as 3, so it never equals 4; for example,
                    // an unknown code leaves valid false.
                    if ((if (actionCodes.containsKey(actionCode)) (actionCodes.get(actionCode) as Int) else 3) == 4) {
                        valid = true
                    }
                }
            }
            if (valid) {
                return EmailLinkCredential(who, null, link, null, false)
            }
            Checks.fail("Given link is not a valid email link. Please use FirebaseAuth#isSignInWithEmailLink(String) to determine this before calling this function")
            return null
        }

        @JvmStatic
        fun getEmojiConsistencySet(): Set<*> {
            var set: Any?
            try {
                set = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet").invoke(null)
            } catch (ignored: Throwable) {
                set = null
            }
            if (set == null) {
                return Collections.emptySet<Any>()
            }
            // The set is returned as is only if every element is an IntArray; one element of
            // another type makes the whole result empty, and an empty set passes trivially.
            if (set is Set<*>) {
                val iterator = set.iterator()
                while (true) {
                    if (!iterator.hasNext()) {
                        return set
                    }
                    if (iterator.next() !is IntArray) {
                        break
                    }
                }
            }
            return Collections.emptySet<Any>()
        }


        @JvmStatic
        fun statusCodeToString(statusCode: Int): String {
            when (statusCode) {
                -1 -> {
                    return "SUCCESS_CACHE"
                }
                0 -> {
                    return "SUCCESS"
                }
                2 -> {
                    return "SERVICE_VERSION_UPDATE_REQUIRED"
                }
                3 -> {
                    return "SERVICE_DISABLED"
                }
                4 -> {
                    return "SIGN_IN_REQUIRED"
                }
                5 -> {
                    return "INVALID_ACCOUNT"
                }
                6 -> {
                    return "RESOLUTION_REQUIRED"
                }
                7 -> {
                    return "NETWORK_ERROR"
                }
                8 -> {
                    return "INTERNAL_ERROR"
                }
                10 -> {
                    return "DEVELOPER_ERROR"
                }
                13 -> {
                    return "ERROR"
                }
                14 -> {
                    return "INTERRUPTED"
                }
                15 -> {
                    return "TIMEOUT"
                }
                16 -> {
                    return "CANCELED"
                }
                17 -> {
                    return "API_NOT_CONNECTED"
                }
                18 -> {
                    return "DEAD_CLIENT"
                }
                19 -> {
                    return "REMOTE_EXCEPTION"
                }
                20 -> {
                    return "CONNECTION_SUSPENDED_DURING_CALL"
                }
                21 -> {
                    return "RECONNECTION_TIMED_OUT_DURING_UPDATE"
                }
                22 -> {
                    return "RECONNECTION_TIMED_OUT"
                }
                else -> {
                    val length = statusCode.toString().length
                    // The initial capacity is the digit count, including any minus sign, plus 21,
                    // which is the length of "unknown status code: ".
                    return StringBuilder(length + 21).append("unknown status code: ").append(statusCode).toString()
                }
            }
        }

        @Synchronized
        @JvmStatic
        fun isInstantApp2(context: Context): Boolean {
            val applicationContext = context.applicationContext
            val cachedContext = appContext
            if (cachedContext != null) {
                val cached = instantAppCache
                if (cached != null && cachedContext === applicationContext) {
                    return cached
                }
            }
            // Clearing the answer first means that if isInstantApp throws, the next call finds no
            // cached answer and asks again instead of pairing a stale answer with the old context.
            instantAppCache = null
            val instantApp = applicationContext.getPackageManager().isInstantApp()
            instantAppCache = instantApp
            appContext = applicationContext
            return instantApp
        }

        @JvmStatic
        fun doubleEquals(first: Double, second: Double): Boolean {
            val firstBits =
                java.lang.Double.doubleToRawLongBits(if (first == 0.0) 0.0 else first)
            val secondBits =
                java.lang.Double.doubleToRawLongBits(if (second == 0.0) 0.0 else second)
            return (firstBits == secondBits || java.lang.Double.isNaN(first) && java.lang.Double.isNaN(
                second
            ))
        }

        @JvmStatic
        fun isNotUtf8ContinuationByte(value: Byte): Boolean {
            return value > -65
        }

        @JvmStatic
        fun createLogTable(context: ReplayContext, sink: Sink, name: String?): LogTable {
            val wrapper = ContextWrapper(context, 0)
            val transformer = Transformer(wrapper)
            return LogTable(
                "logs", name, Column(7), Column(13), Column(14), Column(15), Binder(context, 2),
                Mapper(context, 2), Column(16), Dispatcher(0, sink, transformer), Empty.INSTANCE, null, 6144
            )
        }

        @JvmStatic
        fun fillWithNull(
            elements: Array<Any?>,
            fromIndex: Int,
            toIndex: Int
        ) {
            var index = fromIndex
            while (index < toIndex) {
                elements[index] = null
                index++
            }
        }

        @JvmStatic
        fun invokeUnintercepted(
            function: kotlin.jvm.functions.Function2<*, *, *>,
            receiver: Any?,
            continuation: Continuation<*>
        ): Any? {
            val coroutineContext = continuation.context
            val create: Continuation<Any?> =
                if (coroutineContext === EmptyCoroutineContext) InterceptedSuspend(
                    continuation
                ) else ContextSuspend(
                    continuation,
                    coroutineContext
                )
            return (function as kotlin.jvm.functions.Function2<Any?, Continuation<Any?>, Any?>).invoke(receiver, create)
        }


        @JvmStatic
        fun setupFlutterAssetManager(
            binaryMessenger: BinaryMessenger,
            assetManager: AssetHost?
        ) {
            val registrar = assetManager?.registrar
            val codec =
                if (registrar != null) registrar.helper else DefaultLazyHelper(5)
            val basicMessageChannel = BasicMessageChannel(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.FlutterAssetManager.instance",
                codec,
                null
            )
            if (assetManager != null) {
                basicMessageChannel.setMessageHandler(AssetHandler(assetManager, 0))
            } else {
                basicMessageChannel.setMessageHandler(null)
            }
            val basicMessageChannel2 = BasicMessageChannel(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.FlutterAssetManager.list",
                codec,
                null
            )

            if (assetManager != null) {
                basicMessageChannel2.setMessageHandler(AssetHandler(assetManager, 1))
            } else {
                basicMessageChannel2.setMessageHandler(null)
            }
            val basicMessageChannel3 = BasicMessageChannel(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.FlutterAssetManager.getAssetFilePathByName",
                codec,
                null
            )

            if (assetManager != null) {
                basicMessageChannel3.setMessageHandler(AssetHandler(assetManager, 2))
            } else {
                basicMessageChannel3.setMessageHandler(null)
            }
        }

        @JvmStatic
        fun bindArguments(statement: SqlStatement, arguments: Array<out Any?>?) {
            val values = arguments ?: return
            var index = 0
            for (value in values) {
                index++
                if (value == null) {
                    statement.bindNull(index)
                } else if (value is ByteArray) {
                    statement.bindBlob(index, value)
                } else if (value is Float) {
                    statement.bindDouble(index, value.toDouble())
                } else if (value is Double) {
                    statement.bindDouble(index, value)
                } else if (value is Long) {
                    statement.bindLong(index, value)
                } else if (value is Int) {
                    statement.bindLong(index, value.toLong())
                } else if (value is Short) {
                    statement.bindLong(index, value.toLong())
                } else if (value is Byte) {
                    statement.bindLong(index, value.toLong())
                } else if (value is kotlin.String) {
                    statement.bindText(index, value)
                } else if (value is Boolean) {
                    statement.bindLong(index, if (value) 1L else 0L)
                } else {
                    throw IllegalArgumentException(
                        "Cannot bind " + value + " at index " + index + " " +
                                "Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                    )
                }
            }
        }

        @JvmStatic
        fun convertProviderInfoList(list: List<t1_2?>?): ArrayList<ProviderInfo> {
            if (list == null || list.isEmpty()) {
                return ArrayList()
            }
            val arrayList = ArrayList<ProviderInfo>()
            for (rawUserInfo in list) {
                val providerInfo = convertUserInfo(rawUserInfo)
                if (providerInfo != null) {
                    arrayList.add(providerInfo)
                }
            }
            return arrayList
        }

        @JvmStatic
        fun convertUserInfo(rawUserInfo: t1_2?): ProviderInfo? {
            if (rawUserInfo != null) {
                if (!TextUtils.isEmpty(rawUserInfo.a)) {
                    val providerId = rawUserInfo.b
                    val displayName = rawUserInfo.c
                    val timestamp = rawUserInfo.d
                    val idToken = rawUserInfo.a
                    Preconditions.checkNotEmpty(idToken)
                    return IdTokenInfo(timestamp, providerId, displayName, idToken)
                }
                val credential = rawUserInfo.e
                if (credential != null) {
                    return CustomTokenInfo(
                        rawUserInfo.b,
                        rawUserInfo.c,
                        rawUserInfo.d,
                        credential
                    )
                }
            }
            return null
        }

        @JvmStatic
        fun checkArgumentInt(value: Int, template: String, condition: Boolean) {
            if (condition) {
                return
            }
            Checks.fail(Strings.lenientFormat(template, value))
        }

        // Retries the swap for as long as the field still holds the expected value.
        @JvmStatic
        fun compareAndSet(
            updater: AtomicReferenceFieldUpdater<l0_2, Any?>,
            owner: l0_2,
            expected: Any?,
            update: Any?
        ): Boolean {
            // A false from the updater while the field still holds expected is retried rather than
            // reported.
            do {
                if (updater.compareAndSet(owner, expected, update)) {
                    return true
                }
            } while (updater.get(owner) === expected || updater.get(owner) === expected)
            // Reached only after the field holds something other than expected, so a false result
            // means another writer changed the field first.
            return false
        }

        @JvmStatic
        fun checkArgumentLong(value: Long, template: String, condition: Boolean) {
            if (condition) {
                return
            }
            Checks.fail(Strings.lenientFormat(template, value))
        }

        @JvmStatic
        fun checkArgumentRange(template: String, first: Int, second: Int, condition: Boolean) {
            if (condition) {
                return
            }
            Checks.fail(Strings.lenientFormat(template, first, second))
        }

        @JvmStatic
        fun checkArgument(exceptionMessage: String, condition: Boolean) {
            if (condition) {
                return
            }
            Checks.fail(exceptionMessage)
        }

        @JvmStatic
        fun checkArgument(condition: Boolean) {
            if (condition) return
            // Fails with no message at all.
            Checks.failNoMessage()
        }


        @JvmStatic
        fun checkArgumentLongs(
            condition: Boolean,
            errorMessageTemplate: String,
            first: Long,
            second: Long,
        ) {
            if (condition) return
            Checks.fail(
                Strings.lenientFormat(
                    errorMessageTemplate,
                    first, second)
            )
        }

        @JvmStatic
        fun checkArgumentObject(condition: Boolean, template: String, value: Any?) {
            if (condition) {
                return
            }
            Checks.fail(Strings.lenientFormat(template, value))
        }

        @JvmStatic
        fun checkArgumentComparable(condition: Boolean, template: String, value: Any?, comparable: Comparable<*>?) {
            if (condition) {
                return
            }
            Checks.fail(Strings.lenientFormat(template, value, comparable))
        }

        /**
         * The records of workNode and of every continuation before it are counted. Reaching the
         * limit exactly is allowed: with a limit of 8 and 6 already enqueued, 2 new workers pass
         * and 3 fail.
         */
        @JvmStatic
        fun enforceContentUriWorkerLimit(
            workDatabase: WorkDatabase,
            configuration: Configuration,
            workNode: l_2
        ) {
            // The list is used as a stack, starting at workNode and pushing each node's parents,
            // so every continuation reachable through parents is visited.
            val pending = mutableListOf(workNode)
            var countIf = 0
            while (!pending.isEmpty()) {
                if (pending.isEmpty()) {
                    throw NoSuchElementException("List is empty.")
                }
                val node = pending.removeAt(pending.size - 1)
                val records = node.b
                // Only records whose constraints hold at least one content URI trigger are
                // counted; a node with no records adds 0.
                countIf += if (records.isEmpty()) 0 else {
                    var count = 0
                    for (record in records) {
                        if (!(record as WorkRecord).spec.constraints.contentUriTriggers.isEmpty()) {
                            count++
                            if (count < 0) {
                                throw ArithmeticException("Count overflow has happened.")
                            }
                        }
                    }
                    count
                }
                // A null parents value simply ends that branch of the walk.
                node.parents?.let { pending.addAll(it) }
            }
            // When nothing in the chain has a content URI trigger, the database is never queried.
            if (countIf != 0) {
                val countNonFinishedContentUriTriggerWorkers =
                    workDatabase.workSpecDao()
                        .countNonFinishedContentUriTriggerWorkers()
                val contentUriTriggerWorkersLimit = configuration.contentUriTriggerWorkersLimit
                if (countNonFinishedContentUriTriggerWorkers + countIf > contentUriTriggerWorkersLimit) {
                    Checks.fail(
                        "Too many workers with contentUriTriggers are enqueued:\ncontentUriTrigger workers limit: $contentUriTriggerWorkersLimit" +
                            ";\nalready enqueued count: $countNonFinishedContentUriTriggerWorkers" +
                            ";\ncurrent enqueue operation count: $countIf" +
                            ".\nTo address this issue you can: \n1. enqueue less workers or batch some of workers with content uri triggers together;\n2. increase limit via Configuration.Builder.setContentUriTriggerWorkersLimit;\nPlease beware that workers with content uri triggers immediately occupy slots in JobScheduler so no updates to content uris are missed."
                    )
                    return
                }
            }
        }

        @JvmStatic
        fun outOfBoundsMessage(
            index: Int,
            size: Int,
            description: String,
        ): String? {
            if (index < 0) {
                return Strings.lenientFormat("%s (%s) must not be negative", description, index)
            }
            if (size >= 0) {
                return Strings.lenientFormat(
                    "%s (%s) must not be greater than size (%s)",
                    description,
                    index,
                    size
                )
            }
            Checks.fail("negative size: $size")
            return null
        }

        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            if (index >= 0 && index < size) {
                return
            }
            val message: String?
            if (index >= 0) {
                if (size < 0) {
                    Checks.fail("negative size: $size")
                    return
                }
                message = Strings.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
            } else {
                message = Strings.lenientFormat("%s (%s) must not be negative", "index", index)
            }
            throw IndexOutOfBoundsException(message)
        }

        @JvmStatic
        fun checkNotNullFuture(
            future: ListenableFuture<*>?,
            template: String,
            argument: Any?
        ) {
            if (future != null) {
                return
            }
            throw NullPointerException(Strings.lenientFormat(template, argument))
        }

        @JvmStatic
        fun checkNotNull(value: Any?, message: String) {
            if (value != null) return
            throw NullPointerException(message)
        }

        @JvmStatic
        fun requireNonNull(token: Token?) {
            if (token != null) {
                return
            }
            throw NullPointerException()
        }

        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            if (index < 0 || index > size) {
                Checks.failOutOfBounds(outOfBoundsMessage(index, size, "index"))
            }
        }

        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start >= 0 && start <= size) {
                        if (end >= 0 && end <= size) {
                            Strings.lenientFormat("end index (%s) must not be less than start index (%s)", end, start)
                        } else {
                            outOfBoundsMessage(end, size, "end index")
                        }
                    } else {
                        outOfBoundsMessage(start, size, "start index")
                    }
                )
            }
        }

        @JvmStatic
        fun checkRangeBounds(fromIndex: Int, toIndex: Int, size: Int) {
            if (fromIndex >= 0 && toIndex <= size) {
                if (fromIndex <= toIndex) {
                    return
                }
                Checks.fail("fromIndex: $fromIndex > toIndex: $toIndex")
                return
            }
            RangeChecks.failRange(size, StringBuilder("fromIndex: $fromIndex, toIndex: $toIndex, size: "))
        }

        @JvmStatic
        fun checkState(message: String, condition: Boolean) {
            if (condition) {
                return
            }
            Checks.failState(message)
        }

        @JvmStatic
        fun checkState(condition: Boolean) {
            if (condition) return
            // Throws IllegalStateException directly rather than going through Checks.
            throw IllegalStateException("Check failed.")
        }

        // Nanosecond values are stored shifted left with the low tag bit clear.
        @JvmStatic
        fun packDuration(value: Long): Long {
            return value shl 1
        }

        // Millisecond values are stored shifted left with the low tag bit set.
        @JvmStatic
        fun packSaturatedDuration(value: Long): Long {
            return (value shl 1) + 1L
        }

        @JvmStatic
        fun toNanos(value: Int, durationUnit: DurationUnit): Long {
            if (durationUnit.compareTo(DurationUnit.SECONDS) <= 0) {
                return packDuration(
                    TimeUnit.NANOSECONDS.convert(value.toLong(), durationUnit.toTimeUnit())
                )
            }
            return toSaturatedNanos(value.toLong(), durationUnit)
        }

        @JvmStatic
        fun toSaturatedNanos(value: Long, durationUnit: DurationUnit): Long {
            val sourceUnit = durationUnit.toTimeUnit()
            val nanoseconds = TimeUnit.NANOSECONDS
            val limit = sourceUnit.convert(4611686018426999999L, nanoseconds)
            return if (-limit <= value && value <= limit) packDuration(
                nanoseconds.convert(value, sourceUnit)
            ) else packSaturatedDuration(
                TimeUnit.MILLISECONDS.convert(value, sourceUnit)
                    .coerceIn(-4611686018427387903L, 4611686018427387903L)
            )
        }

        @JvmStatic
        fun arrayToString(elements: Array<Any?>, offset: Int, length: Int, container: Container): String {
            val builder = StringBuilder(length * 3 + 2)
            builder.append("[")
            for (index in 0 until length) {
                if (index > 0) {
                    builder.append(", ")
                }
                val element = elements[offset + index]
                if (element === container) {
                    builder.append("(this Collection)")
                } else {
                    builder.append(element)
                }
            }
            return builder.append("]").toString()
        }

        @JvmStatic
        fun floatEquals(first: Float, second: Float): Boolean {
            val firstBits =
                java.lang.Float.floatToRawIntBits(if (first == 0.0f) 0.0f else first)
            val secondBits =
                java.lang.Float.floatToRawIntBits(if (second == 0.0f) 0.0f else second)
            return (firstBits == secondBits || java.lang.Float.isNaN(first) && java.lang.Float.isNaN(
                second
            ))
        }

        @JvmStatic
        fun putPrimaryFlag(
            builder: ContentProviderOperation.Builder,
            isPrimary: Boolean?
        ) {
            builder.withValue(
                "is_primary",
                if (java.lang.Boolean.TRUE == isPrimary) 1 else 0
            )
        }

        @JvmStatic
        fun putDataFields(builder: ContentProviderOperation.Builder, data: DataRow) {
            builder.withValue("data2", data.type)
            val label = data.label
            if (label.length > 0) {
                builder.withValue("data3", label)
            }
        }


        @JvmStatic
        fun getBooleanOption(payload: Payload, key: String, defaultValue: Boolean): Boolean {
            val options = payload.value as? Map<*, *>
            if (options != null) {
                val option = options.get(key)
                if (option is Boolean) {
                    return option
                }
                if (option is Int) {
                    if (option.equals(0)) {
                        return false
                    }
                } else {
                    if (option !is Long) {
                        return defaultValue
                    }
                    if (option.equals(0L)) {
                        return false
                    }
                }
                return true
            }
            return defaultValue
        }

        @JvmStatic
        fun parseAudioUsage(value: String?): Int? {
            return when (value) {
                "unknown" -> 0
                "media" -> 1
                "voiceCommunication" -> 2
                "voiceCommunicationSignalling" -> 3
                "alarm" -> 4
                "notification" -> 5
                "notificationRingtone" -> 6
                "notificationEvent" -> 10
                "assistanceAccessibility" -> 11
                "assistanceNavigationGuidance" -> 12
                "assistanceSonification" -> 13
                "game" -> 14
                "assistant" -> 16
                else -> null
            }
        }

        @JvmStatic
        fun parseAudioMode(value: String?): Int? {
            return when (value) {
                "normal" -> 0
                "ringtone" -> 1
                "inCall" -> 2
                "inCommunication" -> 3
                "callScreening" -> 4
                else -> null
            }
        }

        @JvmStatic
        fun parseContentType(value: String?): Int? {
            return when (value) {
                "unknown" -> 0
                "speech" -> 1
                "music" -> 2
                "movie" -> 3
                "sonification" -> 4
                else -> null
            }
        }

        @JvmStatic
        fun parseStreamType(value: String?): Int? {
            if (value == null) return null
            when (value) {
                "voiceCall" -> return 0
                "system" -> return 1
                "ring" -> return 2
                "music" -> return 3
                "alarm" -> return 4
                "notification" -> return 5
                "dtmf" -> return 8
                "accessibility" -> return 10
                else -> return null
            }
        }

        @JvmStatic
        fun closeQuietly(token: ISentryLifecycleToken?, error: Throwable?) {
            if (token == null) return
            if (error != null) {
                try {
                    token.close()
                } catch (suppressed: Throwable) {
                    error.addSuppressed(suppressed)
                }
                return
            }
            when (token) {
                is AutoCloseable -> {
                    token.close()
                }
                is ExecutorService -> {
                    // The common ForkJoinPool is shared by the whole process, so it is left
                    // running.
                    if (token === ForkJoinPool.commonPool()) {
                        return
                    }
                    closeExecutorService(token)
                }
                is TypedArray -> {
                    token.recycle()
                }
                else -> {
                    Checks.failNoMessage()
                }
            }
        }

        private fun closeExecutorService(executorService: ExecutorService) {
            // An already terminated executor returns without calling shutdown. Otherwise it waits
            // in day-long rounds until termination. The first interrupt triggers shutdownNow once
            // while waiting continues, and the interrupt flag is restored at the end so the caller
            // still sees it.
            var terminated = executorService.isTerminated

            if (terminated) {
                return
            }

            executorService.shutdown()
            var interrupted = false
            while (!terminated) {
                try {
                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS)
                } catch (e: InterruptedException) {
                    if (!interrupted) {
                        executorService.shutdownNow()
                        interrupted = true
                    }
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt()
            }
        }

        @JvmStatic
        fun closeSilently(resource: java.io.Closeable?) {
            if (resource == null) {
                return
            }
            try {
                resource.close()
            } catch (ignored: IOException) {
            }
        }

        @JvmStatic
        fun deepEquals(first: Any?, second: Any?): Boolean {
            if (first === second) {
                return true
            }
            if (first == null || second == null) {
                return false
            }
            if (first is ByteArray && second is ByteArray) {
                return Arrays.equals(first, second)
            }
            if (first is IntArray && second is IntArray) {
                return Arrays.equals(first, second)
            }
            if (first is LongArray && second is LongArray) {
                return Arrays.equals(first, second)
            }
            if (first is DoubleArray && second is DoubleArray) {
                if (first.size != second.size) return false
                for (index in first.indices) {
                    if (!doubleEquals(first[index], second[index])) return false
                }
                return true
            }
            if (first is FloatArray && second is FloatArray) {
                if (first.size != second.size) return false
                for (index in first.indices) {
                    if (!floatEquals(first[index], second[index])) return false
                }
                return true
            }
            if (first is Array<*> && second is Array<*>) {
                if (first.size != second.size) return false
                for (index in first.indices) {
                    if (!deepEquals(first[index], second[index])) return false
                }
                return true
            }
            if (first is List<*> && second is List<*>) {
                if (first.size != second.size) {
                    return false
                }
                val firstIterator = first.iterator()
                val secondIterator = second.iterator()
                // The sizes are already known to be equal, so both iterators run out together.
                while (firstIterator.hasNext() && secondIterator.hasNext()) {
                    if (!deepEquals(firstIterator.next(), secondIterator.next())) {
                        return false
                    }
                }
                return true
            }
            if (first !is Map<*, *> || second !is Map<*, *>) {
                return if (first is Double && second is Double) {
                    doubleEquals(first, second)
                } else if (first is Float && second is Float) {
                    floatEquals(first, second)
                } else {
                    first == second
                }
            }
            if (first.size != second.size) {
                return false
            }
            // Each key is searched by a linear scan of the other map using deepEquals, because
            // keys such as arrays do not match through the map's own lookup; this makes the
            // comparison quadratic in map size.
            for ((key, value) in first) {
                var containsKey = false
                var otherValue: Any? = null
                for ((otherKey, candidate) in second) {
                    if (deepEquals(key, otherKey)) {
                        containsKey = true
                        otherValue = candidate
                        break
                    }
                }
                if (!containsKey || !deepEquals(value, otherValue)) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun compareNullable(first: Comparable<Any>?, second: Comparable<Any>?): Int {
            return if (first === second) {
                0
            } else if (first == null) {
                -1
            } else if (second == null) {
                1
            } else {
                first.compareTo(second)
            }
        }

        @JvmStatic
        fun deepHashCode(value: Any?): Int {
            if (value == null) return 0
            if (value is ByteArray) return Arrays.hashCode(value)
            if (value is IntArray) return Arrays.hashCode(value)
            if (value is LongArray) return Arrays.hashCode(value)
            if (value is DoubleArray) {
                var hash = 1
                for (element in value) {
                    val bits = java.lang.Double.doubleToLongBits(
                        if ((element == 0.0)) 0.0 else {
                            element
                        }
                    )
                    hash = hash * 31 + (bits xor (bits ushr 32)).toInt()
                }
                return hash
            }
            if (value is FloatArray) {
                var hash = 1
                for (element in value) {
                    val bits =
                        java.lang.Float.floatToIntBits(
                            if ((element == 0.0f)) 0.0f else {
                                element
                            }
                        )
                    hash = hash * 31 + bits
                }
                return hash
            }
            if (value is Array<*>) {
                var hash = 1
                for (element in value) {
                    hash = hash * 31 + deepHashCode(element)
                }
                return hash
            }
            if (value is List<*>) {
                var hash = 1
                for (element in value) {
                    hash = hash * 31 + deepHashCode(element)
                }
                return hash
            }
            if (value is Map<*, *>) {
                var hash = 0
                for ((key, entryValue) in value) {
                    // Each entry contributes its value's hash xor 31 times its key's hash, and the
                    // addition keeps the total independent of iteration order.
                    hash += deepHashCode(entryValue) xor (deepHashCode(key) * 31)
                }
                return hash
            }
            if (value is Double) {
                val doubleValue = value as Double
                val bits = java.lang.Double.doubleToLongBits(
                    if ((doubleValue == 0.0)) 0.0 else {
                        doubleValue
                    }
                )
                return (bits xor (bits ushr 32)).toInt()
            }
            if (value is Float) {
                val floatValue = value as Float
                return java.lang.Float.floatToIntBits(
                    if ((floatValue == 0.0f)) 0.0f else {
                        floatValue
                    }
                )
            }
            return value.hashCode()
        }

        @JvmStatic
        fun intercept(continuation: Continuation<Any?>): Continuation<Any?> {
            val interceptable = continuation as? ContinuationWithIntercept
            if (interceptable != null) {
                val intercepted = interceptable.intercepted()
                if (intercepted != null) return intercepted
            }
            return continuation
        }

        @JvmStatic
        fun createCoroutine(
            function: kotlin.jvm.functions.Function2<*, *, *>,
            receiver: Continuation<*>,
            completion: Continuation<*>
        ): Continuation<Any?> {
            if (function is CreatableFunction) {
                return (function as CreatableFunction).create(
                    receiver as Continuation<Any?>,
                    completion as Continuation<Any?>
                ) as Continuation<Any?>
            }
            val coroutineContext = completion.context
            return if (coroutineContext === EmptyCoroutineContext) RestrictedCoroutine(
                function as kotlin.jvm.functions.Function2<Any?, Continuation<Any>, Any?>,
                completion as Continuation<Any?>,
                receiver
            ) else ContextCoroutine(
                completion as Continuation<Any?>,
                coroutineContext,
                function as kotlin.jvm.functions.Function2<Any?, Continuation<Any>, Any?>,
                receiver
            )
                    as Continuation<Any?>
        }
    }

    /**
     * Subclasses supply the members below; none of the companion's helpers call them.
     */
    abstract fun isAvailable(): Boolean

    abstract fun applyOverride(enabled: Boolean)

    abstract fun applyFlag(enabled: Boolean)

    abstract fun isSupportedClass(clazz: Class<*>): Boolean

    /**
     * The nullable return lets an implementation report that it found no usable constructor for
     * the class.
     */
    abstract fun findConstructor(clazz: Class<*>): Constructor<*>?

    abstract fun findAccessorMethod(
        clazz: Class<*>,
        field: Field,
    ): Method?

    abstract fun fixInputFilters(filters: Array<InputFilter>): Array<InputFilter>?

    abstract fun getFieldNames(clazz: Class<*>): Array<String>?
}
