// Stand-in for the root-view hooks library's touch hook holder.
package hooks

object TouchHooks {
    @JvmField val instance: Any = this
}
