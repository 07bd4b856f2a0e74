/*
 * Declares the expiry check that CacheModel implements for cached models.
 */
package com.studio.tool.data.apione.cache;

public interface Expirable {

  /**
   * 缓存是否已经过期
   */
  boolean isExpire();
}
