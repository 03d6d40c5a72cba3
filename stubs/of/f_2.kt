// Stand-in for CoroutineContext.Key.
package of

interface f_2
