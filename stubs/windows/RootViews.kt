// Stand-in for the root-view hooks library's registry: spy is the lazily made RootViewSpy.
package windows

object RootViews {
    @JvmField val spy: lazy.SyncLazy<hooks.RootViewSpy> = lazy.SyncLazy { hooks.RootViewSpy() }
}
