package xc;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A surveys callback of the SDK. */
public interface SurveysCallback extends Function0<Unit> {
}
