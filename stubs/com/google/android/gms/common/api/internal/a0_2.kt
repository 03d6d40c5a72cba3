// Stand-in for a Play services connection helper (obfuscated name); j gets the connection result.
package com.google.android.gms.common.api.internal

class a0_2(@JvmField val j: ConnectionResultListener)
