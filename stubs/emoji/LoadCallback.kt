// Stand-in for androidx.emoji2's loader callback wrapper: passes the outcome on, then shuts the load executor down.
package emoji

import callbacks.StatusMapper
import java.util.concurrent.ExecutorService

class LoadCallback(@JvmField val callback: StatusMapper, @JvmField val executor: ExecutorService) : StatusMapper {
    override fun onLoaded(repo: MetadataRepo) {
        try {
            callback.onLoaded(repo)
        } finally {
            executor.shutdown()
        }
    }

    override fun onFailed(throwable: Throwable?) {
        try {
            callback.onFailed(throwable)
        } finally {
            executor.shutdown()
        }
    }
}
