// Stand-in for app measurement's upload scheduler: keeps the delay of the upload it scheduled.
package measurement

class UploadScheduler {
    var scheduledDelay = -1L

    fun schedule(delayMillis: Long) {
        scheduledDelay = delayMillis
    }
}
