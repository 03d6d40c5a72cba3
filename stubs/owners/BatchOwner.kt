// Stand-in for an outside owner that holds the batch receiver (origin unknown).
package owners

class BatchOwner(@JvmField val target: Any?)
