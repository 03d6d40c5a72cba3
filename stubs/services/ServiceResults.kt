// Stand-in for the Play services client's fixed results.
package services

object ServiceResults {
    @JvmField val CONNECTION_RESULT: Any = "SERVICE_TIMEOUT"
}
