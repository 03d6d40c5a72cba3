package q0

import android.content.Intent
import android.os.ResultReceiver

/** Stand-in for androidx.credentials' hidden-activity intent filler: request type and result receiver. */
object b_2 {
    @JvmStatic
    fun a(receiver: ResultReceiver?, intent: Intent, type: String) {
        intent.putExtra("TYPE", type)
        intent.putExtra("RESULT_RECEIVER", receiver)
    }
}
