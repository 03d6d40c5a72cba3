// Stand-in for an outside batch of items handed to a receiver (origin unknown).
package collections

class Batch(@JvmField val items: List<Any?>)
