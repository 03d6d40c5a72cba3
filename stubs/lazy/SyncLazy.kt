// Stand-in for Kotlin's synchronized Lazy (obfuscated name).
package lazy

class SyncLazy<T>(initializer: () -> T) : Lazy<T> by kotlin.lazy(initializer)
