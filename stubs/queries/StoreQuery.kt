// Stand-in for a data transport event-store query (an obfuscated lambda; kind 2 loads the active contexts).
package queries

data class StoreQuery(@JvmField val kind: Int)
