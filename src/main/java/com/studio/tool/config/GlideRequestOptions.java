package com.studio.tool.config;

import com.bumptech.glide.request.RequestOptions;

/**
 * Request options kept by {@link GlideRequestManager}.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
}
