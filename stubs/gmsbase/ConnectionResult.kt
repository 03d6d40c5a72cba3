// Stand-in for Play services' ConnectionResult.
package gmsbase

import android.app.PendingIntent

data class ConnectionResult(val statusCode: Int, val resolution: PendingIntent?, val message: String?)
