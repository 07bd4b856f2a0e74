package com.studio.tool.util.io.cache;

import android.graphics.Bitmap;

import com.studio.tool.util.io.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 磁盘缓存接口。
 */
public interface DiskCache {

    /** 返回缓存的根目录。 */
    File getDirectory();

    /**
     * 返回 URL 对应的缓存文件。
     * @param url 图片的 URL
     */
    File get(String url);

    /**
     * 把流的内容保存到磁盘。
     * @param url 图片的 URL
     * @param imageStream 图片数据流
     * @param listener 复制进度监听器
     * @return 保存成功返回{@code true}
     * @throws IOException 读写出错
     */
    boolean putStream(String url, InputStream imageStream, IoUtils.ProgressListener listener) throws IOException;

    /**
     * 把位图保存到磁盘。
     * @param url 图片的 URL
     * @param bitmap 要保存的位图
     * @return 保存成功返回{@code true}
     * @throws IOException 写入出错
     */
    boolean putBitmap(String url, Bitmap bitmap) throws IOException;

    /**
     * 删除 URL 对应的缓存。
     * @param url 图片的 URL
     * @return 删除成功返回{@code true}
     */
    boolean remove(String url);

    /** 关闭磁盘缓存,释放所有资源。*/
    void close();

    /** 清除磁盘缓存。*/
    void clear();
}
