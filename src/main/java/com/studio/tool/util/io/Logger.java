/*
 * Static logging front end over android.util.Log, where every public method funnels into log. log
 * drops everything while loggingEnabled is false, and applies String.format only when arguments
 * are given. For a throwable it appends the stack trace after the message, or after t.getMessage()
 * when the message is null. debug is also gated by debugEnabled. Both flags are volatile, so a
 * change made on one thread is seen by the others.
 */
package com.studio.tool.util.io;

import android.util.Log;

/**
 * 内部日志工具。
 */
public final class Logger {

    /**
     * Argument 1 is the message text and argument 2 is the stack trace, separated by a newline.
     */
    private static final String MESSAGE_FORMAT = "%1$s\n%2$s";

    private static volatile boolean debugEnabled = false;
    private static volatile boolean loggingEnabled = true;

    private Logger() {
    }

    /** @deprecated 用{@link #setLoggingEnabled}代替。 */
    @Deprecated
    public static void disableLogging() {
        setLoggingEnabled(false);
    }

    /** @deprecated 用{@link #setLoggingEnabled}代替。 */
    @Deprecated
    public static void enableLogging() {
        setLoggingEnabled(true);
    }

    /**
     * 启用或关闭日志记录,默认启用。
     */
    public static void setLoggingEnabled(boolean loggingEnabled) {
        Logger.loggingEnabled = loggingEnabled;
    }

    /**
     * 启用或关闭调试日志,默认关闭。
     */
    public static void setDebugEnabled(boolean debugEnabled) {
        Logger.debugEnabled = debugEnabled;
    }

    /** 记录 info 级别的消息。*/
    public static void info(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    /** 记录 warn 级别的消息。*/
    public static void warn(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    /**
     * 启用调试时记录 debug 级别的消息。
     */
    public static void debug(String message, Object... args) {
        if (debugEnabled) log(Log.DEBUG, null, message, args);
    }

    /** 记录 error 级别的消息。*/
    public static void error(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    /**
     * 记录异常,消息使用{@link Throwable#getMessage()}。*/
    public static void logThrowable(Throwable t) {
        // Passes an empty array so the message stays null and log falls back to the throwable's
        // own message.
        log(Log.ERROR, t, null, new Object[0]);
    }

    /**
     * 记录异常和自定义消息。*/
    public static void logThrowableWithMessage(Throwable t, String message, Object... args) {
        log(Log.ERROR, t, message, args);
    }

    private static void log(int priority, Throwable t, String message, Object... args) {
        if (!loggingEnabled) {
            return;
        }

        // With no arguments the message is printed verbatim, so a '%' in it is not read as a
        // format specifier.
        if (args.length > 0) message = String.format(message, args);

        if (t != null) {
            message = String.format(MESSAGE_FORMAT, message != null ? message : t.getMessage(),
                    Log.getStackTraceString(t));
        }

        // The tag is always this class's simple name, whatever the caller is.
        Log.println(priority, Logger.class.getSimpleName(), message);
    }
}
