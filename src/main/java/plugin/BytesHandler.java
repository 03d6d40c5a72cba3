package plugin;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Receives captured RGBA bytes; null when the capture failed. */
public interface BytesHandler extends Function1<byte[], Unit> {
}
