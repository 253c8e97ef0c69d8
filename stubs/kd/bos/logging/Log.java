/*
 * Stand-in for the platform's Log: the logging calls that the module makes.
 */
package kd.bos.logging;

public interface Log {

    void info(String format, Object... arguments);

    void warn(String format, Object... arguments);

    void error(String message, Throwable throwable);
}
