package xc;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A surveys callback of the SDK. */
public interface d_2 extends Function0<Unit> {
}
