// Stand-in for ContinuationInterceptor's key holder; a is ContinuationInterceptor.Key.
package of

object d_2 {
    @JvmField val a: f_2 = object : f_2 {}
}
