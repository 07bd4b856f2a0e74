/*
 * Stream utilities with no state, and the class cannot be instantiated. copy moves bytes from an
 * input to an output stream in fixed-size chunks. It reports progress to an optional listener
 * before the first read and after each write. It stops early only when the listener declines and
 * less than 75 percent has been counted. consume drains a stream and then closes it. closeQuietly
 * closes any Closeable and swallows its exceptions.
 */
package com.studio.tool.util.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * I/O工具方法。
 */
public final class IoUtils {

    /** 输入流长度未知时假定的总大小 */
    public static final int DEFAULT_MAX_SIZE = 500 * 1024;

    /** 默认的复制缓冲区大小 */
    public static final int BUFFER_SIZE = 32 * 1024;

    /** 只有进度低于这个百分比时,监听器才能中断复制 */
    public static final int MIN_PROGRESS_PERCENT = 75;

    /** 复制进度监听器,返回{@code false}表示请求中断复制。 */
    public interface ProgressListener {
        boolean onProgress(int current, int total);
    }

    private IoUtils() {
    }

    /**
     * 使用默认缓冲区大小从输入流复制到输出流。
     *
     * @return 复制完成返回{@code true},被监听器中断返回{@code false}
     * @throws IOException 读写流出错
     */
    public static boolean copy(InputStream is, OutputStream os, ProgressListener listener) throws IOException {
        return copy(is, os, listener, BUFFER_SIZE);
    }

    /**
     * 从输入流复制到输出流。
     *
     * @param bufferSize 复制的缓冲区大小
     * @return 复制完成返回{@code true},被监听器中断返回{@code false}
     * @throws IOException 读写流出错
     */
    public static boolean copy(InputStream is, OutputStream os, ProgressListener listener, int bufferSize) throws IOException {
        int current = 0;
        // available() only estimates the bytes readable without blocking. When it reports zero or
        // less, the total becomes 512000 bytes, so the progress percentage is relative to that
        // guess and can exceed 100.
        int total = is.available();
        if (total <= 0) {
            total = DEFAULT_MAX_SIZE;
        }

        byte[] bytes = new byte[bufferSize];
        int count;
        // The listener is asked once at 0 before any read, so it can cancel before a byte is
        // written.
        if (checkProgress(listener, current, total)) return false;
        while ((count = is.read(bytes, 0, bufferSize)) != -1) {
            os.write(bytes, 0, count);
            current += count;
            if (checkProgress(listener, current, total)) return false;
        }
        // Only a completed copy flushes. Neither stream is closed here, so the caller still owns
        // both.
        os.flush();
        return true;
    }

    private static boolean checkProgress(ProgressListener listener, int current, int total) {
        if (listener != null) {
            boolean shouldContinue = listener.onProgress(current, total);
            if (!shouldContinue)
                if (100 * current / total < MIN_PROGRESS_PERCENT) {
                    return true; // 中断复制
                }
        }
        return false;
    }

    /** 读完输入流后关闭它,忽略{@link IOException}。 */
    public static void consume(InputStream is) {
        final int BUFFER_SIZE = IoUtils.BUFFER_SIZE;
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        try {
            while ((read = is.read(buffer, 0, BUFFER_SIZE)) != -1) ;
        } catch (IOException ignored) {
        } finally {
            // Runs in finally, so the stream is closed whether draining reached end of stream or
            // threw.
            IoUtils.closeQuietly(is);
        }
    }

    /**
     * 关闭{@code Closeable},忽略异常。
     *
     * @param closeable 要关闭的对象,可以为{@code null}
     */
    public static void closeQuietly(Closeable closeable) {
        // A null argument is skipped, and any exception from close, not only IOException, is
        // swallowed.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) { /* Do nothing */ }
        }
    }
}
