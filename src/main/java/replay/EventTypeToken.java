/*
 * Subclassing TypeToken lets Gson read the event class from the generic superclass signature; type
 * exposes that result.
 */
package replay;

import com.brimelio.BrimeLioEvent;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/** Gson type of a replay event; {@code type} is the field the buffer writer reads. */
public class EventTypeToken extends TypeToken<BrimeLioEvent> {
    public final Type type = getType();
}
