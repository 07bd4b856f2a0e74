/*
 * Holds weather display flags (hourly, realFeeling, night, timeZone, cached) plus an index and a
 * duration, created either from three shared presets or through Builder. Instances have getters
 * but no setters, and reset() is the only method that changes one after creation. Builder never
 * produces an object with both realFeeling and night set to true.
 */
package com.studio.tool.data.apione;

public class WeatherStatus {
    private boolean hourly;
    private boolean realFeeling;
    private int index;
    private boolean night;
    private long duration;
    private boolean timeZone;
    /**
     * True only for cachedPreset() or after reset(), because Builder has no setter for it.
     */
    private boolean cached = false;

    // Preset 模式单例实现（使用静态内部类实现懒加载）
    private static final class Presets {
        /**
         * These presets call the constructor directly, so they keep the builder rule that
         * realFeeling forces night off by hand; ACTIVE has realFeeling on and night off.
         */
        private static final WeatherStatus ACTIVE = new WeatherStatus(
                true, true, 0, false, 6, false, false);
        /**
         * Only timeZone is set here, and hourly is false, unlike the Builder default of true.
         */
        private static final WeatherStatus TIME_ZONE = new WeatherStatus(
                false, false, 0, false, 6, true, false);
        private static final WeatherStatus CACHED = new WeatherStatus(
                false, false, 0, false, 6, false, true);
    }

    /**
     * Presets is a nested holder class, so its three instances are created on the first call to
     * any of these methods, and every later call returns those same objects.
     */
    public static WeatherStatus activePreset() {
        return Presets.ACTIVE;
    }

    public static WeatherStatus timeZonePreset() {
        return Presets.TIME_ZONE;
    }

    public static WeatherStatus cachedPreset() {
        return Presets.CACHED;
    }

    /**
     * Builder's default duration; the presets pass the literal 6 themselves, so changing this
     * value leaves them as they are.
     */
    private static final long DEFAULT_DURATION = 6;

    // Getter 方法
    public int getIndex() {
        return index;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isNight() {
        return night;
    }

    public boolean isRealFeeling() {
        return realFeeling;
    }

    public boolean hasTimeZone() {
        return timeZone;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isHourly() {
        return hourly;
    }

    /**
     * Changes the object in place: it clears realFeeling, night and timeZone, sets cached, and
     * keeps hourly, index and duration. Called on a preset, it alters that shared object for all
     * later callers.
     */
    public void reset() {
        this.realFeeling = false;
        this.night = false;
        this.timeZone = false;
        this.cached = true;
    }

    // 构造方法
    private WeatherStatus(boolean hourly, boolean realFeeling, int index,
                          boolean night, long duration, boolean timeZone, boolean cached) {
        this.hourly = hourly;
        this.realFeeling = realFeeling;
        this.index = index;
        this.night = night;
        this.duration = duration;
        this.timeZone = timeZone;
        this.cached = cached;
    }

    // 静态内部类实现 Builder 模式
    public static class Builder {
        private boolean hourly = true;
        private boolean realFeeling;
        private int index = 0;
        private boolean night;
        private long duration = DEFAULT_DURATION;
        private boolean timeZone;
        private boolean cached = false;

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setRealFeeling(boolean realFeeling) {
            this.realFeeling = realFeeling;
            if (realFeeling) {
                this.night = false; // realFeeling 为 true 时 night 必须为 false
            }
            return this;
        }

        public Builder setTimeZone(boolean timeZone) {
            this.timeZone = timeZone;
            return this;
        }

        /**
         * Has the same effect as setTimeZone.
         */
        public Builder setTimeZoneEnabled(boolean timeZone) {
            this.timeZone = timeZone;
            return this;
        }

        public Builder setHourly(boolean hourly) {
            this.hourly = hourly;
            return this;
        }

        /**
         * Its argument is ignored while realFeeling is set, and setRealFeeling(true) clears night,
         * so in either order night ends up false. setRealFeeling(false) does not restore night, so
         * night stays false until setNight is called again.
         */
        public Builder setNight(boolean night) {
            // 当 realFeeling 为 true 时强制 night 为 false
            if (this.realFeeling) {
                this.night = false;
            } else {
                this.night = night;
            }
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public WeatherStatus build() {
            return new WeatherStatus(hourly, realFeeling, index, night, duration, timeZone, cached);
        }
    }
}
