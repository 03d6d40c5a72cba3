// Stand-in for a media library pipe writer: the stream it writes to.
package media

import java.io.OutputStream

class PipeWriter(@JvmField val output: OutputStream)
