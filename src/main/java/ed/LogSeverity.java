/*
 * Lists log severities from TRACE to FATAL, each number four above the one before.
 */
package ed;

/**
 * Log severity, with its OpenTelemetry severity number.
 */
public enum LogSeverity {
    TRACE(1), DEBUG(5), INFO(9), WARN(13), ERROR(17), FATAL(21);

    public final int number;

    LogSeverity(int severityNumber) {
        this.number = severityNumber;
    }
}
