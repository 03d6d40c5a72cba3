// Stand-in for FirebaseAnalytics (obfuscated field `a`: its measurement client).
package com.google.android.gms.internal.measurement

class Analytics(@JvmField val a: MeasurementClient)
