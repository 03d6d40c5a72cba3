// Stand-in for androidx.sqlite's SimpleSQLiteQuery (with the R8 default-arguments form of its constructor).
package query

class SimpleQuery(val sql: String, val args: Array<String>?, mask: Int, marker: Boolean)
