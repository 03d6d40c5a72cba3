package u0

import android.content.Context
import android.os.ResultReceiver

/** Stand-in for androidx.credentials' begin-sign-in controller: its context and result receiver. */
class a_2(@JvmField val d: Context, @JvmField val h: ResultReceiver?)
