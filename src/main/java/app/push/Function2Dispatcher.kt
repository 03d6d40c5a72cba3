/*
 * Implements many two-argument callbacks in one class, with the branch chosen by the kind passed
 * at construction. Each branch casts its untyped arguments to the types it expects, so a wrong
 * argument type ends in ClassCastException. Branches compare two events, fold and copy values,
 * join strings, and run the list-against-value matchers of kind 21 and up. In those matchers the
 * first argument is the list of targets and the second is the value under test.
 */
package app.push

import com.cloudwebrtc.webrtc.audio.AudioSwitchManager
import com.brimelio.BrimeLioEvent
import java.util.regex.Pattern

/**
 * Two-argument functions selected by [kind]: event comparison, coroutine context
 * folds, state copies and the string and numeric matchers.
 */
class Function2Dispatcher(
    val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? =
        when (kind) {
            0 -> {
                val prev = p1 as BrimeLioEvent
                val current = p2 as BrimeLioEvent
                val prevDistinctId = prev.distinctId
                val currentDistinctId = current.distinctId
                if (prevDistinctId != currentDistinctId) {
                    false
                } else {
                    // Two events match only when their distinct ids are equal and their
                    // "$session_id" properties are equal. Missing properties or a non-string
                    // session id read as null, so two events with the same id and no session both
                    // match.
                    val prevSessionId = prev.properties?.get("\$session_id") as? String
                    val currentSessionId = current.properties?.get("\$session_id") as? String
                    prevSessionId == currentSessionId
                }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                AudioSwitchManager.c(p1 as List<ld.i_2>, p2 as ld.i_2?)
            }
            // Only checks the argument types, throwing on a mismatch, and returns Unit; p2 may be
            // null.
            2 -> {
                p1 as List<*>
                p2 as ld.i_2?
                Unit
            }
            3 -> {
                p1 as Boolean
            }
            4 -> {
                (p1 as of.g_2).plus(p2 as of.e_2)
            }
            5 -> {
                (p1 as of.g_2).plus(p2 as of.e_2)
            }
            6 -> {
                val receiver = p1 as k6.a_2
                val other = p2 as Long
                receiver.copy(other)
            }
            7 -> {
                val receiver = p1 as k6.f_2
                val other = p2 as Long
                receiver.copy(other)
            }
            8 -> {
                val receiver = p1 as k6.b_2
                val other = p2 as Long
                receiver.copy(other)
            }
            9 -> {
                val receiver = p1 as k6.l_2
                val other = p2 as Long
                receiver.copy(other)
            }
            10 -> {
                val receiver = p1 as k6.k
                val other = p2 as Long
                receiver.copy(other)
            }
            11 -> {
                val receiver = p1 as k6.c_2
                val other = p2 as Long
                receiver.copy(other)
            }
            12 -> {
                val receiver = p1 as k6.e_2
                val other = p2 as Long
                receiver.copy(other)
            }
            13 -> {
                val receiver = p1 as k6.m_2
                val other = p2 as Long
                receiver.copy(other)
            }
            14 -> {
                val receiver = p1 as k6.g_2
                val other = p2 as Long
                receiver.copy(other)
            }
            15 -> {
                (p1 as Int) + 1
            }
            // Joins entries with a comma: an empty accumulator "" and element x give "x", then "x"
            // and y give "x, y".
            16 -> {
                val left = p1 as String
                val right = p2 as of.e_2
                if (left.isEmpty()) right.toString() else "$left, $right"
            }
            17 -> {
                val left = p1 as of.g_2
                val right = p2 as of.e_2
                // If removing right's key leaves exactly of.h_2.a, right alone is returned.
                // Otherwise any entry stored under of.d_2.a is taken out of the remainder and
                // passed as the outer first argument of of.b_2, with right and the rest nested
                // inside it.
                val minusKey = left.minusKey(right.key)
                if (minusKey === of.h_2.a) {
                    right
                } else {
                    val interceptor =
                        minusKey[of.d_2.a] as jg.z?
                            ?: return of.b_2(right, minusKey)
                    val removed = minusKey.minusKey(of.d_2.a)
                    if (removed === of.h_2.a) {
                        of.b_2(interceptor, right)
                    } else {
                        of.b_2(interceptor, of.b_2(right, removed))
                    }
                }
            }
            18 -> {
                p2 as of.e_2?
                p1
            }
            // Runs a2.a_2.e() only for a non-null p1 and returns null in both cases.
            19 -> {
                if (p1 != null) {
                    a2.a_2.e()
                }
                null
            }
            20 -> {
                p1 as og.w_2?
            }
            21 -> {
                // Case-insensitive substring test: targets ["abc"] and value "xABCy" give true. An
                // empty list gives false here and true in kind 22.
                val targets = p1 as List<String>
                val value = p2 as String
                targets.any { target -> value.contains(target, ignoreCase = true) }
            }
            22 -> {
                val targets = p1 as List<String>
                val value = p2 as String
                targets.none { target -> value.contains(target, ignoreCase = true) }
            }
            23 -> {
                // Each pattern is compiled on every call, and find() matches anywhere in the
                // value. A pattern that fails to compile counts as no match, so it is false for
                // that entry in kind 23 and never blocks kind 24.
                val patterns = p1 as List<String>
                val value = p2 as String
                patterns.any { pattern ->
                    runCatching {
                        val regex = Pattern.compile(pattern)
                        regex.matcher(value).find()
                    }.getOrDefault(false)
                }
            }
            24 -> {
                val patterns = p1 as List<String>
                val value = p2 as String
                patterns.none { pattern ->
                    runCatching {
                        val regex = Pattern.compile(pattern)
                        regex.matcher(value).find()
                    }.getOrDefault(false)
                }
            }
            25 -> {
                // Exact, case-sensitive equality, unlike the substring kinds above.
                val targets = p1 as List<String>
                val value = p2 as String
                targets.any { target -> value == target }
            }
            26 -> {
                val targets = p1 as List<String>
                val value = p2 as String
                targets.none { target -> value == target }
            }
            27 -> {
                val targets = p1 as List<String>
                val value = p2 as String
                // A value that does not parse as a double makes the whole call return false, while
                // a non-numeric target is only skipped. For example, value "5" with targets ["x",
                // "3"] gives true.
                val actual = value.toDoubleOrNull() ?: return false
                targets.any { target ->
                    val expected = target.toDoubleOrNull() ?: return@any false
                    actual > expected.toDouble()
                }
            }
            else -> {
                // Any kind not listed, including 28, takes this branch: the same parsing rules
                // with a less-than comparison.
                val targets = p1 as List<String>
                val value = p2 as String
                val actual = value.toDoubleOrNull() ?: return false
                targets.any { target ->
                    val expected = target.toDoubleOrNull() ?: return@any false
                    actual < expected.toDouble()
                }
            }
        }
}
