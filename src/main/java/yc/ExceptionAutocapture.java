/*
 * install makes this object the process-wide default uncaught-exception handler and remembers the
 * previous one. uninstall restores that handler only if this object is still the default, so a
 * handler installed later is not overwritten. On a crash it builds an ordered property map,
 * captures and flushes, and then always delegates.
 */
package yc;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Exception autocapture: an uncaught exception is captured as "$exception" with the recorded
 * steps, then handed to the handler that was there before.
 */
public final class ExceptionAutocapture implements integration.Integration, Thread.UncaughtExceptionHandler {
    public Thread.UncaughtExceptionHandler previousHandler;
    public sc.SdkCore sdk;

    public ExceptionAutocapture(app.config.ReplayContext config) {
    }

    @Override
    public void install(sc.SdkBase api) {
        sdk = (sc.SdkCore) api;
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uninstall() {
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        }
        sdk = null;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        // Read once into a local, so an uninstall that nulls the field during the capture cannot
        // null it out midway.
        sc.SdkCore sdk = this.sdk;
        if (sdk != null) {
            Map<String, Object> props = new LinkedHashMap<>();
            props.put("$exception_type", error.getClass().getName());
            props.put("$exception_message", error.getMessage());
            props.put("$exception_thread", thread.getName());
            bd.ExceptionSteps steps = sdk.exceptionSteps;
            if (steps != null) {
                // Steps are added only when the SDK holds a step recorder.
                props.put("$exception_steps", steps.snapshot());
            }
            sdk.capture("$exception", null, props, null, null, null, new java.util.Date());
            // Flushed before delegating, because the previous handler commonly ends the process.
            sdk.flush();
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, error);
        }
    }
}
