/*
 * Subclass of Glide's RequestBuilder that overrides the chainable option, listener, thumbnail and
 * load methods only to narrow their return type to GlideRequestBuilder, so a chain such as
 * load(url).centerCrop().placeholder(id) keeps this type until into() or submit(). Every override
 * calls the superclass and casts the result. The cast holds because Glide returns either this
 * builder or a clone of it, and a clone keeps the runtime class. Instances come from
 * GlideRequestManager.as() through the four-argument constructor, and getDownloadOnlyRequest()
 * derives a File builder through the copying constructor. No state is added here; all settings
 * live in the superclass.
 */
package com.studio.tool.config;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;

import java.io.File;
import java.net.URL;

/**
 * 自定义的Glide请求构建类，重写所有返回请求构建器的方法，使其返回本类型。
 */

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Copies the settings of another builder under a new transcode class. getDownloadOnlyRequest() uses it to turn this
     * builder into a File builder.
     */
    GlideRequestBuilder(@NonNull Class<TranscodeType> transcodeClass,
                        @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Creates a fresh builder for one transcode class. GlideRequestManager.as() calls it with
     * itself as requestManager and with its own glide and context, which is how the builders that
     * manager hands out become this type.
     */
    GlideRequestBuilder(@NonNull com.bumptech.glide.Glide glide, @NonNull RequestManager requestManager,
                        @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        // The optional variants apply the crop only to resource types that have a matching
        // transformation registered. Other types are left as they are instead of failing, unlike
        // centerCrop() further down.
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> clone() {
        // Every other override may receive a copy made here. super.clone() copies this object, so
        // the copy is still a GlideRequestBuilder and the cast succeeds.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> listener(
            @Nullable com.bumptech.glide.request.RequestListener<TranscodeType> listener) {
        // Replaces any listeners set before with this single one, and null clears them.
        // addListener further down appends instead.
        return (GlideRequestBuilder<TranscodeType>) super.listener(listener);
    }

    /**
     * Copies this builder as a File builder first and applies DOWNLOAD_ONLY_OPTIONS afterwards. Those options
     * are therefore layered on top of the ones copied from this builder.
     */
    @NonNull
    @Override
    @CheckResult
    protected GlideRequestBuilder<File> getDownloadOnlyRequest() {
        return new GlideRequestBuilder<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> centerCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> fitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
        // Setting the placeholder by resource id replaces one set earlier through
        // placeholder(Drawable), and the reverse also holds, so the last call wins.
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> timeout(@IntRange(from = 0L) int priority) {
        // The value named priority is passed straight to Glide as the timeout. The annotation lets
        // lint reject negative values.
        return (GlideRequestBuilder<TranscodeType>) super.timeout(priority);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> centerInside() {
        return (GlideRequestBuilder<TranscodeType>) super.centerInside();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> circleCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.circleCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean isUseAnimation) {
        // isUseAnimation is forwarded unchanged as the flag that selects Glide's unlimited source
        // generator pool.
        return (GlideRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(isUseAnimation);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> error(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.error(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean retainDrawable) {
        // retainDrawable is the flag Glide receives: true makes this request skip the memory
        // cache.
        return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(retainDrawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> fallback(@DrawableRes int resId) {
        // Shown when the model is null. Without a fallback, Glide shows the error image in that
        // case.
        return (GlideRequestBuilder<TranscodeType>) super.fallback(resId);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> override(int resId) {
        // The single value is a size, not a resource id. Glide uses it as both width and height,
        // so override(200) asks for 200x200.
        return (GlideRequestBuilder<TranscodeType>) super.override(resId);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> dontTransform() {
        // Removes every transformation added before, including those from centerCrop(),
        // fitCenter() and similar calls earlier in the chain.
        return (GlideRequestBuilder<TranscodeType>) super.dontTransform();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> dontAnimate() {
        return (GlideRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable Drawable drawable) {
        // Glide's load(Drawable) does not write the result to the disk cache, because the drawable
        // is already in memory.
        return (GlideRequestBuilder<TranscodeType>) super.load(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> error(@DrawableRes int resId) {
        // Shown when the load fails, and also when the model is null if no fallback is set.
        return (GlideRequestBuilder<TranscodeType>) super.error(resId);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean isCacheOnly) {
        // With true, the load uses only cached data and fails instead of fetching from the source
        // when nothing is cached.
        return (GlideRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(isCacheOnly);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> disallowHardwareConfig() {
        // Needed where code reads pixels back from the Bitmap, since hardware bitmaps don't allow
        // that.
        return (GlideRequestBuilder<TranscodeType>) super.disallowHardwareConfig();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalTransform(
            @NonNull Transformation<Bitmap> transformation) {
        // Like transform(), but resource types without a registered counterpart of the
        // transformation are left untouched instead of failing.
        return (GlideRequestBuilder<TranscodeType>) super.optionalTransform(transformation);
    }

    @Override
    @Deprecated
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> transforms(
            @NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestBuilder<TranscodeType>) super.transforms(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> GlideRequestBuilder<TranscodeType> optionalTransform(@NonNull Class<Y> resourceClass,
                                                    @NonNull Transformation<Y> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.optionalTransform(resourceClass, transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> addListener(
            @Nullable com.bumptech.glide.request.RequestListener<TranscodeType> listener) {
        // Adds to the listeners set by listener() instead of replacing them. A null argument
        // leaves the list unchanged.
        return (GlideRequestBuilder<TranscodeType>) super.addListener(listener);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> error(
            @Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        // The given builder is started only when this request fails. The parameter is named
        // thumbnailRequest, but Glide uses it as the error request.
        return (GlideRequestBuilder<TranscodeType>) super.error(thumbnailRequest);
    }

    /**
     * Unlike sizeMultiplier(float) below, this overload has no range annotation, so lint accepts any float
     * here.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0,to =  1.0) float sizeMultiplier) {
        // Scales the target size. For example, 0.5 with a 400x300 target loads at 200x150; lint
        // keeps the value between 0 and 1.
        return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean enableAnimation) {
        // The flag selects Glide's separate executor pool for animated resources.
        return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(enableAnimation);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> priority(@NonNull com.bumptech.glide.Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> fallback(@Nullable Drawable fallbackDrawable) {
        return (GlideRequestBuilder<TranscodeType>) super.fallback(fallbackDrawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> theme(@Nullable Resources.Theme theme) {
        // Used when loading resource ids, so theme attributes inside the drawable resolve against
        // this theme.
        return (GlideRequestBuilder<TranscodeType>) super.theme(theme);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        // Loads at this size instead of the target view's measured size. For example,
        // override(100, 50) on a 300x300 view decodes to about 100x50 before transformations.
        return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> signature(@NonNull com.bumptech.glide.load.Key signature) {
        // The key becomes part of the cache key, so changing it makes a cached result for the same
        // model miss.
        return (GlideRequestBuilder<TranscodeType>) super.signature(signature);
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> GlideRequestBuilder<TranscodeType> set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        // Y ties the value to the option's type, so a mismatched value fails at compile time.
        return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequestBuilder<TranscodeType>) super.encodeFormat(format);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        // Quality used when encoding with encodeFormat(); lint flags values outside 0 to 100.
        return (GlideRequestBuilder<TranscodeType>) super.encodeQuality(quality);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> frame(@IntRange(from = 0L) long frameTimeMicros) {
        // Time in microseconds of the video frame to decode; lint rejects negative values.
        return (GlideRequestBuilder<TranscodeType>) super.frame(frameTimeMicros);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> format(@NonNull com.bumptech.glide.load.DecodeFormat decodeFormat) {
        return (GlideRequestBuilder<TranscodeType>) super.format(decodeFormat);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> downsample(@NonNull com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
        // Glide applies the transformations in the order given, so centerCrop before circleCrop
        // differs from the reverse.
        return (GlideRequestBuilder<TranscodeType>) super.transform(transformations);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> GlideRequestBuilder<TranscodeType> transform(@NonNull Class<Y> resourceClass,
                                                    @NonNull Transformation<Y> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(resourceClass, transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> apply(
            @NonNull com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        // Settings present in requestOptions override the same settings already on this builder.
        // Settings it leaves unset are kept.
        return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // The bound ? super TranscodeType accepts a transition built for a supertype of the loaded
        // resource.
        return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> thumbnail(
            @Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        // The given builder runs alongside the main load, and its result is shown until the main
        // one finishes. Null removes the thumbnail.
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @SafeVarargs
    @Override
    @NonNull
    @CheckResult
    public final GlideRequestBuilder<TranscodeType> thumbnail(
            @Nullable RequestBuilder<TranscodeType>... thumbnailRequests) {
        // The method is final because @SafeVarargs is only allowed on methods that cannot be
        // overridden, such as final, static or private ones.
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequests);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(
            @Nullable Object model) {
        // Overloads are chosen at compile time, so any model whose static type is Object comes
        // here, even a String.
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(
            @Nullable Bitmap bitmap) {
        return (GlideRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(
            @Nullable  String string) {
        // A String may be a URL, a file path or a resource URI. Glide picks the loader by the form
        // of the string.
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(
            @Nullable Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.load(uri);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(
            @Nullable File file) {
        return (GlideRequestBuilder<TranscodeType>) super.load(file);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(
            @Nullable @RawRes @DrawableRes Integer resourceId) {
        // Both annotations allow the id to name either a raw or a drawable resource.
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    @CheckResult
    @Deprecated
    public GlideRequestBuilder<TranscodeType> load(@Nullable  URL url) {
        return (GlideRequestBuilder<TranscodeType>) super.load(url);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(
            @Nullable byte[] model) {
        // In Glide this overload also turns off memory and disk caching unless they were set
        // before, since the bytes have no stable key.
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }
}
