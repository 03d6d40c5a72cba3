package g9

import android.app.PendingIntent

/** Stand-in for the Play services begin-sign-in result: its pending intent. */
class m_2(@JvmField val a: PendingIntent?)
