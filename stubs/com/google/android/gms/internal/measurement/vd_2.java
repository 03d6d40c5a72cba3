// Stand-in for app measurement's internal value descriptor.
package com.google.android.gms.internal.measurement;

public class vd_2 {
}
