/*
 * RequestManager subclass whose builder factories and load overloads return GlideRequestBuilder,
 * so callers keep the custom builder type through a whole chain. as() is the one method that
 * constructs builders. The other as* and load overloads call up to Glide, which creates its
 * builders through as(), and then only cast the result. setRequestOptions makes the stored default
 * options GlideRequestOptions, and the default-option and listener setters return this type for
 * chaining.
 */
package com.studio.tool.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.net.URL;

/**
 * 自定义Glide请求管理类，返回自定义的请求构建器并统一请求选项
 */
public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(@NonNull com.bumptech.glide.Glide glide, @NonNull com.bumptech.glide.manager.Lifecycle lifecycle,
                               @NonNull RequestManagerTreeNode requestManagerTreeNode, @NonNull Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    /*最开始添加的可以指定Bitmap或者Drawable*/

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The cast holds because Glide creates this builder through as(), which is overridden
        // below.
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() {
        return (GlideRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable>) super.asGif();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<File> asFile() {
        return (GlideRequestBuilder<File>) super.asFile();
    }

    /**
     * 非自定义的请求选项先转换为{@link GlideRequestOptions}再设置
     */
    @Override
    protected void setRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions toSet) {
        // Plain RequestOptions are copied into a new GlideRequestOptions, so the stored defaults
        // always have the custom type. The caller's instance is never stored itself.
        if (toSet instanceof GlideRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(toSet));
        }
    }

    /**
     * 统一配置Glide请求
     */
    @Override
    @NonNull
    public synchronized GlideRequestManager applyDefaultRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions requestOptions) {
        // Merges requestOptions into the current defaults instead of replacing them, unlike
        // setDefaultRequestOptions(). It is synchronized like the superclass method.
        return (GlideRequestManager) super.applyDefaultRequestOptions(requestOptions);
    }

    /**
     * 加载图片，指定一个drawable。
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<Drawable>) super.load(drawable);
    }

    /**
     * 加载文件
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<File> downloadOnly() {
        // Glide builds this through as(File.class) and adds its download-only options, so the
        // result is a GlideRequestBuilder<File>.
        return (GlideRequestBuilder<File>) super.downloadOnly();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<File> download(@Nullable Object model) {
        // Same as downloadOnly(), with the model already loaded.
        return (GlideRequestBuilder<File>) super.download(model);
    }

    /**
     * 转换类型，此处转换为自定义的{@link GlideRequestBuilder}，否则返回的是
     * {@link com.bumptech.glide.RequestBuilder}
     */
    @NonNull
    @Override
    @CheckResult
    public <ResourceType> GlideRequestBuilder<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // The type argument follows resourceClass; for example, as(Bitmap.class) yields a
        // GlideRequestBuilder<Bitmap> bound to this manager's glide and context.
        return new GlideRequestBuilder<>(glide, this, resourceClass,
                context);
    }

    @NonNull
    @Override
    public synchronized GlideRequestManager setDefaultRequestOptions(
            @NonNull com.bumptech.glide.request.RequestOptions requestOptions) {
        // Replaces the defaults wholesale for requests started after this call.
        return (GlideRequestManager) super.setDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    public GlideRequestManager addDefaultRequestListener(com.bumptech.glide.request.RequestListener<Object> requestListener) {
        // Each call adds another listener that applies to every request from this manager; earlier
        // ones are kept.
        return (GlideRequestManager) super.addDefaultRequestListener(requestListener);
    }

    /**
     * 加载Bitmap
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        return (GlideRequestBuilder<Drawable>) super.load(bitmap);
    }

    /**
     * 加载字符串
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    /**
     * 加载Uri
     */

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.load(uri);
    }

    /**
     * 加载文件
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable File file) {
        return (GlideRequestBuilder<Drawable>) super.load(file);
    }

    /**
     * 加载资源，drawable资源。
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable @RawRes @DrawableRes Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.load(resourceId);
    }

    /**
     * 加载URL地址
     */
    @Override
    @Deprecated
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable URL url) {
        return (GlideRequestBuilder<Drawable>) super.load(url);
    }

    /**
     * 加载字节数组
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable byte[] model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    /**
     * 加载对象
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable Object model) {
        // Models not matched by a more specific overload above arrive here and still get a
        // Drawable builder.
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }
}
