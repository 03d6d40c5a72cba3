// Stand-in for a Play services connection (obfuscated name).
package com.google.android.gms.common.api.internal

class n_2
