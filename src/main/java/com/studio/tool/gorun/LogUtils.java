package com.studio.tool.gorun;

/**
 * Log utility class; logging is disabled.
 *
 */
public class LogUtils {
    /**
     * The constructor throws, so the class cannot be instantiated, even through reflection. Every
     * log method is empty, but callers still pay for building their message strings.
     */
    private LogUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    private static final String FILE_NAME = "LogUtils.java";

    /**
     * Verbose level; does nothing.
     *
     * @param tag the tag.
     * @param msg the msg.
     */
    public static void verbose(String tag, String msg) {
    }

    /**
     * Debug level; does nothing.
     *
     * @param tag the tag.
     * @param msg the msg.
     */
    public static void debug(String tag, String msg) {
    }

    /**
     * Info level; does nothing.
     *
     * @param tag the tag.
     * @param msg the msg.
     */
    public static void info(String tag, String msg) {
    }

    /**
     * Warn level; does nothing.
     *
     * @param tag the tag.
     * @param msg the msg.
     */
    public static void warn(String tag, String msg) {
    }

    /**
     * Error level; does nothing.
     *
     * @param tag the tag.
     * @param msg the msg.
     */
    public static void error(String tag, String msg) {
    }
}
