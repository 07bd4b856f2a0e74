package com.studio.tool.gorun;

/**
 * Log utility class that builds the caller's location prefix; nothing is logged.
 *
 */
public class StackTraceLogUtils {
    /**
     * Instantiation always throws, so only the static methods can be used.
     */
    private StackTraceLogUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    private static final String FILE_NAME = "WTLogUtils.java";

    /**
     * Verbose level.
     *
     * @param tag the tag.
     * @param msg the msg.
     */
    public static void verbose(String tag, String msg) {
        // Element 3 is read as the calling frame. The prefix is the simple class name, method and
        // line number, as in "Foo.bar():42::msg". Nested classes keep their "$" suffix. The result
        // is built but never written anywhere.
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (elements.length >= 3) {
            String className = elements[3].getClassName();
            String result = className.substring(className.lastIndexOf(".") + 1) + "." + elements[3].getMethodName()
                    + "():" + elements[3].getLineNumber() + "::" + msg;
        }
    }

    /**
     * Debug level.
     *
     * @param tag the tag.
     * @param msg the msg.
     */
    public static void debug(String tag, String msg) {
        // This level requires at least four frames before index 3 is read.
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (elements.length >= 4) {
            String className = elements[3].getClassName();
            String result = className.substring(className.lastIndexOf(".") + 1) + "." + elements[3].getMethodName()
                    + "():" + elements[3].getLineNumber() + "::" + msg;
        }
    }

    /**
     * Info level.
     *
     * @param tag the tag.
     * @param msg the msg.
     */
    public static void info(String tag, String msg) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (elements.length >= 3) {
            String className = elements[3].getClassName();
            String result = className.substring(className.lastIndexOf(".") + 1) + "." + elements[3].getMethodName()
                    + "():" + elements[3].getLineNumber() + "::" + msg;
        }
    }

    /**
     * Warn level.
     *
     * @param tag the tag.
     * @param msg the msg.
     */
    public static void warn(String tag, String msg) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (elements.length >= 3) {
            String className = elements[3].getClassName();
            String result = className.substring(className.lastIndexOf(".") + 1) + "." + elements[3].getMethodName()
                    + "():" + elements[3].getLineNumber() + "::" + msg;
        }
    }

    /**
     * Error level.
     *
     * @param tag the tag.
     * @param msg the msg.
     */
    public static void error(String tag, String msg) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (elements.length >= 3) {
            String className = elements[3].getClassName();
            String result = className.substring(className.lastIndexOf(".") + 1) + "." + elements[3].getMethodName()
                    + "():" + elements[3].getLineNumber() + "::" + msg;
        }
    }
}
