// Stand-in for the Play services listener that receives a connection result through b().
package com.google.android.gms.common.api.internal

import gmsbase.ConnectionResult

fun interface ConnectionResultListener {
    fun b(result: ConnectionResult)
}
