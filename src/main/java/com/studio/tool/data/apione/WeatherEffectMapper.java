/*
 * Maps a numeric weather type (0x00 to 0x0E) to the visual assets for that condition.
 * getFloatBallStyle gives a background and icon pair for a floating ball. getWeatherEffect gives a
 * drawable id, a color id and an effect image path. Both methods are stateless static switches
 * that build asset locations through the two private path helpers. Both return null for any value
 * outside the listed constants.
 */
package com.studio.tool.data.apione;

import com.studio.tool.data.apione.model.WeatherEffectModel;
import com.studio.tool.weather.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WeatherEffectMapper {

    /**
     * Retained only in source, so it adds nothing at run time; it marks the int parameters of both
     * lookups as taking one of the constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WeatherTypeDef {
    }

    /**
     * Codes run from 0x00 to 0x0E without gaps. For the first ten codes, day and night variants
     * alternate, with even codes for day and odd codes for night. Each switch below has a case for
     * every code.
     */
    public static final int CLEAR_DAY              = 0x00;
    public static final int CLEAR_NIGHT            = 0x01;
    public static final int FEW_CLOUDS_DAY         = 0x02;
    public static final int FEW_CLOUDS_NIGHT       = 0x03;
    public static final int SCATTERED_CLOUDS_DAY   = 0x04;
    public static final int SCATTERED_CLOUDS_NIGHT = 0x05;
    public static final int BROKEN_CLOUDS_DAY      = 0x06;
    public static final int BROKEN_CLOUDS_NIGHT    = 0x07;
    public static final int FOG_DAY                = 0x08;
    public static final int FOG_NIGHT              = 0x09;
    public static final int HAZY                   = 0x0A;
    public static final int RAIN                   = 0x0B;
    public static final int SNOW                   = 0x0C;
    public static final int SNOW_ALT               = 0x0D;
    public static final int THUNDERSTORM           = 0x0E;

    public static WeatherEffect getFloatBallStyle(@WeatherTypeDef int icon) {
        WeatherEffect wther = null;
        switch (icon) {
            case CLEAR_DAY:
                wther = new WeatherEffect(ballAssetPath("float_ball_bg_clear_day"),
                        ballAssetPath("float_ball_icon_clear_day"));
                break;
            case CLEAR_NIGHT:
                wther = new WeatherEffect(ballAssetPath("float_ball_bg_clear_night"),
                        ballAssetPath("float_ball_icon_clear_night"));
                break;
            case FEW_CLOUDS_DAY:
                wther = new WeatherEffect(ballAssetPath("float_ball_bg_clear_day"),
                        ballAssetPath("float_ball_icon_few_clouds_day"));
                break;
            case FEW_CLOUDS_NIGHT:
                wther = new WeatherEffect(ballAssetPath("float_ball_bg_clear_night"),
                        ballAssetPath("float_ball_icon_few_clouds_night"));
                break;
            case SCATTERED_CLOUDS_DAY:
                wther = new WeatherEffect(ballAssetPath("float_ball_bg_clear_day"),
                        ballAssetPath("float_ball_icon_scattered_clouds_day"));
                break;
            case SCATTERED_CLOUDS_NIGHT:
                wther = new WeatherEffect(ballAssetPath("float_ball_bg_clear_night"),
                        ballAssetPath("float_ball_icon_scattered_clouds_night"));
                break;
            case BROKEN_CLOUDS_DAY:
                // Both broken clouds cases use the same icon and differ only in background; the
                // fog cases below follow the same day and night pattern.
                wther = new WeatherEffect(ballAssetPath("float_ball_bg_broken_clouds_day"),
                        ballAssetPath("float_ball_icon_broken_clouds"));
                break;
            case BROKEN_CLOUDS_NIGHT:
                wther = new WeatherEffect(ballAssetPath("float_ball_bg_broken_clouds_night"),
                        ballAssetPath("float_ball_icon_broken_clouds"));
                break;
            case FOG_DAY:
                wther = new WeatherEffect(ballAssetPath("float_ball_bg_broken_clouds_day"),
                        ballAssetPath("float_ball_icon_fog"));
                break;
            case FOG_NIGHT:
                wther = new WeatherEffect(ballAssetPath("float_ball_bg_broken_clouds_night"),
                        ballAssetPath("float_ball_icon_fog"));
                break;
            case HAZY:
                wther = new WeatherEffect(ballAssetPath("float_ball_bg_rain"),
                        ballAssetPath("float_ball_icon_hazy"));
                break;
            case RAIN:
                wther = new WeatherEffect(ballAssetPath("float_ball_bg_rain"),
                        ballAssetPath("float_ball_icon_rain"));
                break;
            // SNOW and SNOW_ALT fall through to one shared case, so both codes give the same
            // style.
            case SNOW:
            case SNOW_ALT:
                wther = new WeatherEffect(ballAssetPath("float_ball_bg_rain"),
                        ballAssetPath("float_ball_icon_snow"));
                break;
            case THUNDERSTORM:
                wther = new WeatherEffect(ballAssetPath("float_ball_bg_thunderstorm"),
                        ballAssetPath("float_ball_icon_thunderstorm"));
                break;
        }
        return wther;
    }

    public static WeatherEffectModel getWeatherEffect(@WeatherTypeDef int icon) {

        WeatherEffectModel wther = null;
        switch (icon) {
            case CLEAR_DAY:
                wther = new WeatherEffectModel(R.drawable.sun, R.color.effect_bg_clear, effectAssetPath("W_sun"));
                break;
            case CLEAR_NIGHT:
                wther = new WeatherEffectModel(R.drawable.n_clear, R.color.effect_bg_night_n_clear,
                        effectAssetPath("Night_clear"));
                break;
            case FEW_CLOUDS_DAY:
                wther = new WeatherEffectModel(R.drawable.few_cloud, R.color.effect_bg_few_chouds, effectAssetPath("W_few"));
                break;
            case FEW_CLOUDS_NIGHT:
                wther = new WeatherEffectModel(R.drawable.n_few_clouds, R.color.effect_bg_night_n_few_clouds,
                        effectAssetPath("Night_fewclouds"));
                break;
            case SCATTERED_CLOUDS_DAY:
                wther = new WeatherEffectModel(R.drawable.scattered, R.color.effect_bg_scattered_clouds,
                        effectAssetPath("W_Scattered"));
                break;
            // The night cases for scattered clouds, broken clouds and fog share the
            // effect_bg_night color, and scattered clouds at night reuses the n_few_clouds
            // drawable.
            case SCATTERED_CLOUDS_NIGHT:
                wther = new WeatherEffectModel(R.drawable.n_few_clouds, R.color.effect_bg_night,
                        effectAssetPath("Night_ScatteredClouds"));
                break;
            case BROKEN_CLOUDS_DAY:
                wther = new WeatherEffectModel(R.drawable.broken_clouds, R.color.effect_bg_brocken_clouds,
                        effectAssetPath("W_brocken-clouds"));
                break;
            case BROKEN_CLOUDS_NIGHT:
                wther = new WeatherEffectModel(R.drawable.n_broken_clouds, R.color.effect_bg_night,
                        effectAssetPath("Night_brocken-clouds"));
                break;
            case FOG_DAY:
                wther = new WeatherEffectModel(R.drawable.fog, R.color.effect_bg_fog, effectAssetPath("W_fog"));
                break;
            case FOG_NIGHT:
                wther = new WeatherEffectModel(R.drawable.n_fog, R.color.effect_bg_night, effectAssetPath("Night_fog"));
                break;
            case HAZY:
                wther = new WeatherEffectModel(R.drawable.hazy, R.color.effect_bg_hazy, effectAssetPath("W_Hazy"));
                break;
            case RAIN:
                wther = new WeatherEffectModel(R.drawable.rain, R.color.effect_bg_rain, effectAssetPath("W_rain"));
                break;
            // SNOW and SNOW_ALT are separate cases here but build identical models.
            case SNOW:
                wther = new WeatherEffectModel(R.drawable.snow, R.color.effect_bg_snow, effectAssetPath("W_snow"));
                break;
            case SNOW_ALT:
                wther = new WeatherEffectModel(R.drawable.snow, R.color.effect_bg_snow, effectAssetPath("W_snow"));
                break;
            case THUNDERSTORM:
                wther = new WeatherEffectModel(R.drawable.thunderstorm, R.color.effect_bg_thunderstorm,
                        effectAssetPath("W_thunderstorm_1"));
                break;
        }
        return wther;
    }

    /**
     * Prefixes the effect asset folder and appends .jpg to the bare name, which is used exactly as
     * given, dashes included.
     */
    private static String effectAssetPath(String left) {
        return "file:///android_asset/weather_effect/" + left + ".jpg";
    }

    private static String ballAssetPath(String name) {
        return "file:///android_asset/weather_ball/" + name + ".png";
    }

}
