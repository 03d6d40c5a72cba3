/*
 * Produces random version 4 UUID strings; the private constructor keeps the class from being
 * instantiated.
 */
package ids;

import java.util.UUID;

/** Unique ids for the SDK's file names. */
public final class IdGenerator {
    private IdGenerator() {
    }

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
