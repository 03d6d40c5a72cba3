// Stand-in for the firebase_analytics plugin's handler: the analytics instance it calls.
package analytics

import com.google.android.gms.internal.measurement.Analytics

class AnalyticsHandler(@JvmField val analytics: Analytics)
