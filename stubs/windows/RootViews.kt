// Stand-in for the root-view hooks library's registry: spy is the lazily made RootViewSpy.
package windows

object RootViews {
    @JvmField val spy: Lazy<hooks.RootViewSpy> = lazy { hooks.RootViewSpy() }
}
