/*
 * Base class for every cached model. It records when a model was stored and carries a transient
 * flag for network data, so that only models read back from a cache can expire, and only once they
 * are older than provideDataVaildTime.
 */
package com.studio.tool.data.apione.cache;

public abstract class CacheModel implements Expirable {

  /**
   * 默认天气数据的有效时间15分钟
   */
  protected static final long DEFUALT_VAILD_DATA_TIME = 15 * 60 * 1000;

  /**
   * 数据缓存时间
   */
  protected long createTime;

  /**
   * Transient, so Gson neither writes nor restores it; the cache readers set it to false.
   */
  private transient boolean isFromNetwork = true;


  @Override public boolean isExpire() {
    // Example: stored at t and read from cache at t plus 16 minutes gives 960000 ms, more than
    // 900000, so the model is expired. Math.abs also expires a model whose createTime is more than
    // the window in the future.
    return !isFromNetwork() && Math.abs(System.currentTimeMillis() - createTime) > provideDataVaildTime();
  }

  public boolean isFromNetwork() {
    return isFromNetwork;
  }

  /**
   * 缓存时间
   *
   * @param createTime 缓存时的毫秒时间戳
   */
  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public void setFromNetwork(boolean fromNetwork) {
    isFromNetwork = fromNetwork;
  }

  /**
   * 数据的有效期，单位是毫秒
   */
  public long provideDataVaildTime() {
    return DEFUALT_VAILD_DATA_TIME;
  }
}
