/*
 * Static helpers that turn raw weather readings into display values: a Beaufort number and its
 * label, a compass name for a wind bearing, a unit conversion, great-circle distance, coordinate
 * checks, moon-phase text and icon, and a day/night-adjusted weather effect. The methods keep no
 * state and are independent of each other, except that getWindScaleText relies on
 * getBeaufortScale. The localized lookups read strings and images from the app's resources,
 * through the passed Context or, for the wind direction, through the application instance.
 */
package com.studio.tool.base.utils;

import android.content.Context;

import com.studio.tool.WApplication;
import com.studio.tool.data.apione.WeatherEffectMapper;
import com.studio.tool.data.apione.model.WeatherEffectModel;
import com.studio.tool.weather.R;

public class WeatherUtils {

    /**
     * Formats R.string.wind_str with the integer from getBeaufortScale, so that string must take
     * one integer argument; for example, 9.0 gives scale 5.
     */
    public static String getWindScaleText(Context context, float speedKph) {
        int scale = getBeaufortScale(speedKph);
        return context.getString(R.string.wind_str, scale);
    }

    /**
     * Picks one of eight compass names by testing the bearing against ordered ranges in degrees.
     * The first matching test wins, so 11.25 counts as north, and a value that none of the first
     * seven tests match, such as 300, ends as northwest. The name is read through the application
     * instance, not through a caller's Context.
     */
    public static String getWindDirectionName(float windDegree) {
        int direction;
        if ((windDegree >= 348.76) || (windDegree <= 11.25)) {
            direction = R.string.wind_north;
        } else if ((windDegree >= 11.25) && (windDegree <= 78.75)) {
            direction = R.string.wind_ne;
        } else if ((windDegree >= 78.76) && (windDegree <= 101.25)) {
            direction = R.string.wind_east;
        } else if ((windDegree >= 101.26) && (windDegree <= 168.75)) {
            direction = R.string.wind_se;
        } else if ((windDegree >= 168.76) && (windDegree <= 191.25)) {
            direction = R.string.wind_south;
        } else if ((windDegree >= 191.26) && (windDegree <= 258.75)) {
            direction = R.string.wind_sw;
        } else if ((windDegree >= 258.76) && (windDegree <= 281.25)) {
            direction = R.string.wind_west;
        } else {
            direction = R.string.wind_nw;
        }
        return WApplication.getInstance().getString(direction);
    }

    /**
     * Multiplies by 3600 seconds per hour and divides by 1000 metres per kilometre, a factor of
     * 3.6: 10 m/s gives 36 km/h.
     */
    public static float msToKmh(float ms) {
        return (ms * 3600) / 1000;
    }

    public static float getWindSpeedMph(float speedKph) {
        return msToKmh(speedKph) / 1.609344f;
    }

    /**
     * Haversine great-circle distance in metres between two points given as longitude, then
     * latitude, in degrees; multiplying asin by the diameter equals the usual form of twice the
     * radius. Example: two points one degree of latitude apart on the same meridian give a
     * half-angle sine of about 0.008727 and no longitude term, so the result is about 111,320 m.
     */
    public static double haversineDistance(float lon1, float lat1, float lon2, float lat2) {
        float lat1Rad = lat1 * 3.1415927F / 180.0F;
        float lat2Rad = lat2 * 3.1415927F / 180.0F;
        double latDelta = lat1Rad - lat2Rad;
        float halfLatSin = (float) Math.sin(latDelta / 2.0);
        double lonDelta = (lon1 - lon2) * 3.1415927F / 180.0F;
        float halfLonSin = (float) Math.sin(lonDelta / 2.0);
        double halfLatSinSquared = halfLatSin * halfLatSin;
        double latCosProduct = Math.cos(lat1Rad) * Math.cos(lat2Rad);
        // 12756274 m is the Earth's equatorial diameter
        return 12756274.0F * (float) Math.asin(Math.sqrt(halfLatSinSquared + latCosProduct * halfLonSin * halfLonSin));
    }

    /**
     * Rejects a latitude outside ±90, a longitude outside ±180, the exact point (0, 0), and either
     * value equal to Double.MIN_VALUE (the smallest positive double) or Double.MAX_VALUE.
     * Everything else passes: (0, 0) is false while (0, 10) is true.
     */
    public static boolean isValidCoordinate(double lat, double lon) {
        if (lat > 90 || lat < -90) {
            return false;
        }
        if (lon > 180 || lon < -180) {
            return false;
        }
        if ((lat == 0.0) && (lon == 0.0)) {
            return false;
        }
        if ((lat == Double.MIN_VALUE) || (lon == Double.MIN_VALUE)) {
            return false;
        }
        if ((lat == Double.MAX_VALUE) || (lon == Double.MAX_VALUE)) {
            return false;
        }
        return true;
    }

    /**
     * Maps a phase name to its description by comparing it with the phase names read from
     * resources, so phaseType must be in the language of the current resources. Null and unmatched
     * names fall back to the new-moon description.
     */
    public static String getMoonPhaseDescription(Context context, String phaseType) {
        if (phaseType == null) {
            return context.getString(R.string.moon_phase_desc_new);
        }
        if (context.getString(R.string.moon_phase_new).equals(phaseType)) {
            return context.getString(R.string.moon_phase_desc_new);
        } else if (context.getString(R.string.moon_phase_full).equals(phaseType)) {
            return context.getString(R.string.moon_phase_desc_full);
        } else if (context.getString(R.string.moon_phase_last).equals(phaseType)) {
            return context.getString(R.string.moon_phase_desc_last);
        } else if (context.getString(R.string.moon_phase_first).equals(phaseType)) {
            return context.getString(R.string.moon_phase_desc_first);
        } else if (context.getString(R.string.moon_phase_waning_crescent).equals(phaseType)) {
            return context.getString(R.string.moon_phase_desc_waning_crescent);
        } else if (context.getString(R.string.moon_phase_waning_gibbous).equals(phaseType)) {
            return context.getString(R.string.moon_phase_desc_waning_gibbous);
        } else if (context.getString(R.string.moon_phase_waxing_crescent).equals(phaseType)) {
            return context.getString(R.string.moon_phase_desc_waxing_crescent);
        } else if (context.getString(R.string.moon_phase_waxing_gibbous).equals(phaseType)) {
            return context.getString(R.string.moon_phase_desc_waxing_gibbous);
        } else {
            return context.getString(R.string.moon_phase_desc_new);
        }
    }

    /**
     * Folds the paired codes 0 to 9 into the day or night member before the mapper lookup. By
     * these branches, even codes are used by day and the next odd code at night, so code 3 by day
     * becomes 2 and code 2 by night becomes 3. Codes outside 0 to 9, and codes that already suit
     * the time of day, pass through unchanged.
     */
    public static WeatherEffectModel getWeatherEffect(int code, boolean isDay) {
        if (isDay) {
            if (code == 1) {
                code = 0;
            } else if (code == 3) {
                code = 2;
            } else if (code == 5) {
                code = 4;
            } else if (code == 7) {
                code = 6;
            } else if (code == 9) {
                code = 8;
            }
        } else {
            if (code == 0) {
                code = 1;
            } else if (code == 2) {
                code = 3;
            } else if (code == 4) {
                code = 5;
            } else if (code == 6) {
                code = 7;
            } else if (code == 8) {
                code = 9;
            }
        }
        return WeatherEffectMapper.getWeatherEffect(code);
    }

    /**
     * Uses the same name matching as getMoonPhaseDescription but returns a mipmap id; null or
     * unmatched names give the new-moon icon.
     */
    public static int getMoonPhaseIconRes(Context context, String phaseType) {
        int moonRes = R.mipmap.moon_new;
        if (phaseType == null) {
            return moonRes;
        }
        if (context.getString(R.string.moon_phase_new).equals(phaseType)) {
            moonRes = R.mipmap.moon_new;
        } else if (context.getString(R.string.moon_phase_full).equals(phaseType)) {
            moonRes = R.mipmap.moon_full;
        } else if (context.getString(R.string.moon_phase_last).equals(phaseType)) {
            moonRes = R.mipmap.moon_lastquarter;
        } else if (context.getString(R.string.moon_phase_first).equals(phaseType)) {
            moonRes = R.mipmap.moon_firstquarter;
        } else if (context.getString(R.string.moon_phase_waning_crescent).equals(phaseType)) {
            moonRes = R.mipmap.moon_wanningcrescent;
        } else if (context.getString(R.string.moon_phase_waning_gibbous).equals(phaseType)) {
            moonRes = R.mipmap.moon_wanningbibbous;
        } else if (context.getString(R.string.moon_phase_waxing_crescent).equals(phaseType)) {
            moonRes = R.mipmap.moon_waxingcrescent;
        } else if (context.getString(R.string.moon_phase_waxing_gibbous).equals(phaseType)) {
            moonRes = R.mipmap.moon_waxinggibbous;
        }
        return moonRes;
    }

    /**
     * Returns the first band whose lower bound is inclusive and upper bound exclusive, from 0 up
     * to 17; 61.2 itself still falls in band 17. Values below 0 or above 61.2 fall through to 0,
     * the same result as speeds under 0.3. Example: 9.0 lies in [8.0, 10.8) and gives 5.
     */
    public static int getBeaufortScale(float speedKph) {
        if (speedKph >= 0 && speedKph < 0.3) {
            return 0;
        } else if (speedKph >= 0.3 && speedKph < 1.6) {
            return 1;
        } else if (speedKph >= 1.6 && speedKph < 3.4) {
            return 2;
        } else if (speedKph >= 3.4 && speedKph < 5.5) {
            return 3;
        } else if (speedKph >= 5.5 && speedKph < 8.0) {
            return 4;
        } else if (speedKph >= 8.0 && speedKph < 10.8) {
            return 5;
        } else if (speedKph >= 10.8 && speedKph < 13.9) {
            return 6;
        } else if (speedKph >= 13.9 && speedKph < 17.2) {
            return 7;
        } else if (speedKph >= 17.2 && speedKph < 20.8) {
            return 8;
        } else if (speedKph >= 20.8 && speedKph < 24.5) {
            return 9;
        } else if (speedKph >= 24.5 && speedKph < 28.5) {
            return 10;
        } else if (speedKph >= 28.5 && speedKph < 32.7) {
            return 11;
        } else if (speedKph >= 32.7 && speedKph < 37.0) {
            return 12;
        } else if (speedKph >= 37.0 && speedKph < 41.5) {
            return 13;
        } else if (speedKph >= 41.5 && speedKph < 46.2) {
            return 14;
        } else if (speedKph >= 46.2 && speedKph < 51.0) {
            return 15;
        } else if (speedKph >= 51.0 && speedKph < 56.1) {
            return 16;
        } else if (speedKph >= 56.1 && speedKph <= 61.2) {
            return 17;
        }
        return 0;
    }
}
