// Stand-in for the Kotlin stdlib's buildSet end: the filled builder becomes the result.
package sets

import collections.SetBuilder

object SetBuilders {
    /**
     * Skips build(), so stays mutable, unlike buildSet.
     */
    fun <E> build(builder: SetBuilder<E>) = builder
}
