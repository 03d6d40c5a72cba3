// Stand-in for a Play services client's connection-state listener: keeps the state and the reported results.
package services

class ConnectionListener {
    var connectionState = -1
    val reports = ArrayList<Pair<Int, Any?>>()

    fun setState(state: Int) {
        connectionState = state
    }

    fun report(code: Int, result: Any?) {
        reports.add(code to result)
    }
}
