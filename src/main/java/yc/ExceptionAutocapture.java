package yc;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Exception autocapture: an uncaught exception is captured as "$exception" with the recorded
 * steps, then handed to the handler that was there before.
 */
public final class ExceptionAutocapture implements integration.Integration, Thread.UncaughtExceptionHandler {
    public static final Object x = ExceptionAutocapture.class;

    public Thread.UncaughtExceptionHandler b;
    public sc.SdkCore c;

    public ExceptionAutocapture(app.config.ReplayContext config) {
    }

    @Override
    public void install(sc.SdkBase api) {
        c = (sc.SdkCore) api;
        b = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uninstall() {
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(b);
        }
        c = null;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        sc.SdkCore sdk = c;
        if (sdk != null) {
            Map<String, Object> props = new LinkedHashMap<>();
            props.put("$exception_type", error.getClass().getName());
            props.put("$exception_message", error.getMessage());
            props.put("$exception_thread", thread.getName());
            bd.ExceptionSteps steps = sdk.exceptionSteps;
            if (steps != null) {
                props.put("$exception_steps", steps.b());
            }
            sdk.capture("$exception", null, props, null, null, null, new java.util.Date());
            sdk.flush();
        }
        if (b != null) {
            b.uncaughtException(thread, error);
        }
    }
}
