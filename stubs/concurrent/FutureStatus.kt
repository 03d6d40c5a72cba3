// Stand-in for a chained future's run states.
package concurrent

enum class FutureStatus { NOT_RUN, CANCELLED }
