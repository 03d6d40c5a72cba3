// Stand-in for kotlinx.coroutines.CoroutineDispatcher: an element under the ContinuationInterceptor key.
package jg

abstract class z : of.e_2 {
    override val key: of.f_2 get() = of.d_2.a
}
