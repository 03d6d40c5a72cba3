// Stand-in for a Flutter platform-view helper (obfuscated): e(flag) is the call TaskRunner kind 22 makes.
package io.flutter.plugin.platform

open class n_2 {
    open fun e(flag: Boolean) {}
}
