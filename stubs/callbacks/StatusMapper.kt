// Stand-in for androidx.emoji2's MetadataRepoLoaderCallback.
package callbacks

import emoji.MetadataRepo

interface StatusMapper {
    fun onLoaded(repo: MetadataRepo)

    fun onFailed(throwable: Throwable?)
}
