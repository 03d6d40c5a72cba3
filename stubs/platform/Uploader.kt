// Stand-in for the data transport runtime's uploader.
package platform

import contexts.ScheduledContext

fun interface Uploader {
    fun upload(context: ScheduledContext, attempt: Int, force: Boolean)
}
