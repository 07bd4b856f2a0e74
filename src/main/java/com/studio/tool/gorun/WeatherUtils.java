/*
 * Turns weather readings into a running-suitability score from 1 to 10 and maps that score to
 * display resources. The two scoring methods bucket wind speed, temperature and either
 * precipitation or UV index into points, weight them 0.5, 0.3 and 0.2, subtract a penalty for
 * certain weather codes, then draw a random value from a two-value band, so the same input can
 * give either of two adjacent scores. The five resource lookups split 1 to 10 into the same pairs,
 * and the list helpers pick the hourly entries around the best score and the first three days in
 * GoRunLocalComparator order. Every method is static and no state is shared.
 */
package com.studio.tool.gorun;

import android.content.Context;

import com.studio.tool.WApplication;
import com.studio.tool.base.utils.TimeUtils;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.gorun.model.GoRunLocalComparator;
import com.studio.tool.gorun.model.GoRunLocalDailyDataModel;
import com.studio.tool.gorun.model.GoRunLocalDataModel;
import com.studio.tool.gorun.model.GoRunLocalTimeComparator;
import com.studio.tool.gorun.view.WeatherGoRunData;
import com.studio.tool.weather.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Utilities.
 *
 */
public class WeatherUtils {
    //获取温度
    public static String getTemperatureText(Context context, int temperature) {
        // A unit preference of 0 treats the input as Fahrenheit and shows it converted and rounded
        // to Celsius; any other value shows the input unchanged with the Fahrenheit suffix. For
        // example 77 becomes 25 followed by the Celsius string.
        if (AppPreferences.getTempUnit() == 0)
            //摄氏
            return Math.round(fahrenheitToCelsius(((float) temperature))) + context.getResources().getString(R.string.celsius);
        else
            //华氏
            return temperature + context.getResources().getString(R.string.fahrenheit);
    }

    /**
     * Temperature conversion: T(°F) = T(°C) × 9/5 + 32
     *
     * @param fahrenheit (float) F
     *                   华氏温度转成摄氏
     * @return celsius (float) C
     */
    public static float fahrenheitToCelsius(float fahrenheit) {
        // Example: 212 gives (212 - 32) * 5 / 9 = 100.
        return (fahrenheit - 32.0f) * 5.0f / 9.0f;
    }

    /**
     * Temperature conversion: T(°F) = T(°C) × 9/5 + 32
     *
     * @param celsius (float) C
     *                摄氏温度转华氏
     * @return fahrenheit (float) F
     */
    public static float celsiusToFahrenheit(float celsius) {
        // Example: 100 gives 100 * 9 / 5 + 32 = 212.
        return (celsius * 9.0f) / 5.0f + 32.0f;
    }

    /**
     * The higher the score, the better.
     * <p>
     * Precipitation(precip):
     * 降雨项占20分(20 / 40 / 60 / 80 / 100).
     * 20, larger than 0.5:
     * 40, 0.2-0.5:
     * 60, 0.1-0.2:
     * 80, 0.05-0.1:
     * 100, 0-0.05:
     * <p>
     * Summary:
     * Suitable percentage score = 0.5*Wind score + 0.3*temperature score + 0.2*rain score。
     * Bad weather codes lower the total, which is then mapped to a random score from 1 to 10.
     *
     * @param eventCode the weather code
     * @param mph       (float) 风速英里每小时
     * @param temp      (int) 温度
     * @param precip    (float) 降水量
     * @return the score
     */
    public static int getWeatherScore(int eventCode, float mph, int temp, float precip) {
        int mphValue = 0;
        int tempValue = 0;
        int precipValue = 0;
        // Wind points do not rise with speed: above 0 and below 1.38 gives 60, 1.38 to 5.83 gives
        // 80, 5.83 to 18.33 gives the top 100, 18.33 to 34.44 gives 40 and 34.44 or more gives 20,
        // while zero, negative or NaN speeds fall to 0.
        if (mph >= 34.44f) {
            mphValue = 20;
        } else if (mph >= 18.33f && mph < 34.44f) {
            mphValue = 40;
        } else if (mph > 0 && mph < 1.38f) {
            mphValue = 60;
        } else if (mph >= 1.38f && mph < 5.83f) {
            mphValue = 80;
        } else if (mph >= 5.83f && mph < 18.33f) {
            mphValue = 100;
        } else {
            mphValue = 0;
        }

        // Only 1 to 29 degrees reach the inner buckets; 0 or below and 30 or above score 20.
        // Inside, 21 to 25 scores the top 100, 26 to 29 scores 80, 11 to 20 scores 60 and 1 to 10
        // scores 40, so the branch order is not the order of the scores.
        if (temp > 0 && temp < 30) {
            if (temp > 0 && temp <= 10) {
                tempValue = 40;
            } else if (temp > 10 && temp <= 20) {
                tempValue = 60;
            } else if (temp > 25 && temp <= 30) {
                tempValue = 80;
            } else if (temp > 20 && temp <= 25) {
                tempValue = 100;
            } else {
                tempValue = 0;
            }
        } else {
            tempValue = 20;
        }

        // Precipitation of 0.05 or less, including zero and negatives, scores 100, and each higher
        // band scores 20 less, down to 20 above 0.5; only NaN reaches the final 0.
        if (precip > 0.5f) {
            precipValue = 20;
        } else if (precip > 0.2f && precip <= 0.5f) {
            precipValue = 40;
        } else if (precip > 0.1f && precip <= 0.2f) {
            precipValue = 60;
        } else if (precip > 0.05f && precip <= 0.1f) {
            precipValue = 80;
        } else if (precip <= 0.05f) {
            precipValue = 100;
        } else {
            precipValue = 0;
        }

        // The weights add up to 1, so the sum lies between 0 and 100. Example: 10 mph (100), 22
        // degrees (100) and 0.3 precipitation (40) give 50 + 30 + 8 = 88.
        float totalValue = mphValue * 0.5f + tempValue * 0.3f
                + precipValue * 0.2f;

        String str = "==mphValue==" + mphValue + "==mph=" + mph + "==tempValue==" + tempValue
                + "=temp=" + temp + "======precipValue==" + precipValue + "=precip=" + precip
                + "======totalValue======" + totalValue;

        // Bad weather codes lower the total
        if (12 == eventCode || 13 == eventCode || 14 == eventCode) {
            // Penalties can push the total below 0; codes outside 8 to 14 leave it unchanged.
            totalValue = totalValue - 80f;
        } else if (11 == eventCode) {
            totalValue = totalValue - 60f;
        } else if (10 == eventCode || 8 == eventCode || 9 == eventCode) {
            totalValue = totalValue - 40f;
        }

        // 值范围为1到10
        int i = 0;
        // Each band calls randomIntRange with an exclusive upper limit, so it yields one of two
        // values, such as 3 or 4 for totals above 20 up to 40. Totals run from -80 to 100, so one
        // branch always matches and the result is always 1 to 10. Continuing the example, 88 with
        // code 11 becomes 28 and yields 3 or 4.
        if (totalValue <= 20.0f) {
            i = RandomUtils.randomIntRange(1, 3);
        } else if (totalValue > 20.f && totalValue <= 40.0f) {
            i = RandomUtils.randomIntRange(3, 5);
        } else if (totalValue > 40.f && totalValue <= 60.0f) {
            i = RandomUtils.randomIntRange(5, 7);
        } else if (totalValue > 60.0f && totalValue <= 80.0f) {
            i = RandomUtils.randomIntRange(7, 9);
        } else if (totalValue > 80.0f && totalValue <= 100.0f) {
            i = RandomUtils.randomIntRange(9, 11);
        }
        return i;
    }

    /**
     * Same wind, temperature, penalty and banding rules as getWeatherScore, with the UV index
     * taking the 0.2 weight in place of precipitation.
     */
    public static int getUvWeatherScore(int eventCode, float mph, int temp, float uvIndex) {
        int mphValue = 0;
        int tempValue = 0;
        int uvIndexValue = 0;
        if (mph >= 34.44f) {
            mphValue = 20;
        } else if (mph >= 18.33f && mph < 34.44f) {
            mphValue = 40;
        } else if (mph > 0 && mph < 1.38f) {
            mphValue = 60;
        } else if (mph >= 1.38f && mph < 5.83f) {
            mphValue = 80;
        } else if (mph >= 5.83f && mph < 18.33f) {
            mphValue = 100;
        } else {
            mphValue = 0;
        }

        if (temp > 0 && temp < 30) {
            if (temp > 0 && temp <= 10) {
                tempValue = 40;
            } else if (temp > 10 && temp <= 20) {
                tempValue = 60;
            } else if (temp > 25 && temp <= 30) {
                tempValue = 80;
            } else if (temp > 20 && temp <= 25) {
                tempValue = 100;
            } else {
                tempValue = 0;
            }
        } else {
            tempValue = 20;
        }

        // Lower UV scores higher: 2 or less, including negatives, gives 100, above 2 to 6 gives
        // 80, above 6 to 8 gives 60, above 8 to 10 gives 40 and above 10 gives 20; only NaN
        // reaches 0.
        if (uvIndex > 10) {
            uvIndexValue = 20;
        } else if (uvIndex > 8 && uvIndex <= 10) {
            uvIndexValue = 40;
        } else if (uvIndex > 6 && uvIndex <= 8) {
            uvIndexValue = 60;
        } else if (uvIndex > 2 && uvIndex <= 6) {
            uvIndexValue = 80;
        } else if (uvIndex <= 2) {
            uvIndexValue = 100;
        } else {
            uvIndexValue = 0;
        }

        // Example: 3 mph (80), 15 degrees (60) and UV 7 (60) give 40 + 18 + 12 = 70, which with no
        // penalty yields 7 or 8.
        float totalValue = mphValue * 0.5f + tempValue * 0.3f
                + uvIndexValue * 0.2f;

        String str = "==mphValue==" + mphValue + "==mph=" + mph + "==tempValue==" + tempValue
                + "=temp=" + temp + "======uvIndexValue==" + uvIndexValue + "=uvIndex=" + uvIndex
                + "======totalValue======" + totalValue;

        // Bad weather codes lower the total
        if (12 == eventCode || 13 == eventCode || 14 == eventCode) {
            totalValue = totalValue - 80f;
        } else if (11 == eventCode) {
            totalValue = totalValue - 60f;
        } else if (10 == eventCode || 8 == eventCode || 9 == eventCode) {
            totalValue = totalValue - 40f;
        }

        // 值范围为1到10
        int i = 0;
        if (totalValue <= 20.0f) {
            i = RandomUtils.randomIntRange(1, 3);
        } else if (totalValue > 20.f && totalValue <= 40.0f) {
            i = RandomUtils.randomIntRange(3, 5);
        } else if (totalValue > 40.f && totalValue <= 60.0f) {
            i = RandomUtils.randomIntRange(5, 7);
        } else if (totalValue > 60.0f && totalValue <= 80.0f) {
            i = RandomUtils.randomIntRange(7, 9);
        } else if (totalValue > 80.0f && totalValue <= 100.0f) {
            i = RandomUtils.randomIntRange(9, 11);
        }
        return i;
    }

    /**
     * Scores pair up into five bands, 1-2, 3-4, 5-6, 7-8 and 9-10, each with its own string. A
     * score of 0 or below, or above 10, returns 0, the null resource id, so callers need to check
     * it before use.
     */
    public static int getForecastStringRes(int rainScore) {
        int res = 0;
        if (rainScore > 0 && rainScore <= 2) {
            res = R.string.gorun_forecast_1_2;
        } else if (rainScore > 2 && rainScore <= 4) {
            res = R.string.gorun_forecast_3_4;
        } else if (rainScore > 4 && rainScore <= 6) {
            res = R.string.gorun_forecast_5_6;
        } else if (rainScore > 6 && rainScore <= 8) {
            res = R.string.gorun_forecast_7_8;
        } else if (rainScore > 8 && rainScore <= 10) {
            res = R.string.gorun_forecast_9_10;
        }
        return res;
    }

    /**
     * Uses the same five bands as getForecastStringRes, here choosing notification text;
     * out-of-range scores also return 0.
     */
    public static int getNotificationStringRes(int rainScore) {
        int res = 0;
        if (rainScore > 0 && rainScore <= 2) {
            res = R.string.gorun_notification_1_2;
        } else if (rainScore > 2 && rainScore <= 4) {
            res = R.string.gorun_notification_3_4;
        } else if (rainScore > 4 && rainScore <= 6) {
            res = R.string.gorun_notification_5_6;
        } else if (rainScore > 6 && rainScore <= 8) {
            res = R.string.gorun_notification_7_8;
        } else if (rainScore > 8 && rainScore <= 10) {
            res = R.string.gorun_notification_9_10;
        }
        return res;
    }

    /**
     * Same banding, choosing a background drawable; for example a score of 7 selects the 7-8
     * drawable.
     */
    public static int getBackgroundDrawableRes(int rainScore) {
        int res = 0;
        if (rainScore > 0 && rainScore <= 2) {
            res = R.drawable.bg_gorun_rwi_1_2;
        } else if (rainScore > 2 && rainScore <= 4) {
            res = R.drawable.bg_gorun_rwi_3_4;
        } else if (rainScore > 4 && rainScore <= 6) {
            res = R.drawable.bg_gorun_rwi_5_6;
        } else if (rainScore > 6 && rainScore <= 8) {
            res = R.drawable.bg_gorun_rwi_7_8;
        } else if (rainScore > 8 && rainScore <= 10) {
            res = R.drawable.bg_gorun_rwi_9_10;
        }
        return res;
    }

    /**
     * Same banding for the text about tomorrow.
     */
    public static int getTomorrowStringRes(int rainScore) {
        int res = 0;
        if (rainScore > 0 && rainScore <= 2) {
            res = R.string.gorun_tomorrow_1_2;
        } else if (rainScore > 2 && rainScore <= 4) {
            res = R.string.gorun_tomorrow_3_4;
        } else if (rainScore > 4 && rainScore <= 6) {
            res = R.string.gorun_tomorrow_5_6;
        } else if (rainScore > 6 && rainScore <= 8) {
            res = R.string.gorun_tomorrow_7_8;
        } else if (rainScore > 8 && rainScore <= 10) {
            res = R.string.gorun_tomorrow_9_10;
        }
        return res;
    }

    /**
     * Same banding for the text about today.
     */
    public static int getTodayStringRes(int rainScore) {
        int res = 0;
        if (rainScore > 0 && rainScore <= 2) {
            res = R.string.gorun_today_1_2;
        } else if (rainScore > 2 && rainScore <= 4) {
            res = R.string.gorun_today_3_4;
        } else if (rainScore > 4 && rainScore <= 6) {
            res = R.string.gorun_today_5_6;
        } else if (rainScore > 6 && rainScore <= 8) {
            res = R.string.gorun_today_7_8;
        } else if (rainScore > 8 && rainScore <= 10) {
            res = R.string.gorun_today_9_10;
        }
        return res;
    }

    public static String getAnimationPath(String str) {
        // Example: "fog" gives weather_json_anim/fog.json; the name is not checked against
        // existing files.
        return "weather_json_anim/" + str + ".json";
    }

    // Maps a weather code to its animation file path
    public static String getWeatherAnimName(int eventCode) {

        // Codes 0 and 2 give clear, 1 and 3 nt_clear, 4 mostlycloudy_day, 5 mostlycloudy_night, 6
        // and 7 cloudy, 8 and 9 fog, 10 hazy, 11 heavyrain, 12 snow and 14 tstorms. Code 13 has no
        // branch of its own, so it and any other unlisted code fall back to clear.
        if (eventCode == 0) {
            return getAnimationPath("clear");
        } else if (1 == eventCode) {
            return getAnimationPath("nt_clear");
        } else if (2 == eventCode) {
            return getAnimationPath("clear");
        } else if (3 == eventCode) {
            return getAnimationPath("nt_clear");
        } else if (4 == eventCode) {
            return getAnimationPath("mostlycloudy_day");
        } else if (5 == eventCode) {
            return getAnimationPath("mostlycloudy_night");
        } else if (6 == eventCode) {
            return getAnimationPath("cloudy");
        } else if (7 == eventCode) {
            return getAnimationPath("cloudy");
        } else if (8 == eventCode) {
            return getAnimationPath("fog");
        } else if (9 == eventCode) {
            return getAnimationPath("fog");
        } else if (10 == eventCode) {
            return getAnimationPath("hazy");
        } else if (11 == eventCode) {
            return getAnimationPath("heavyrain");
        } else if (12 == eventCode) {
            return getAnimationPath("snow");
        } else if (14 == eventCode) {
            return getAnimationPath("tstorms");
        } else {
            return getAnimationPath("clear");
        }

    }

    public static String formatPrecipitation(Context context, float precip) {
        // The fraction is scaled by 100 and truncated, not rounded: 0.456 becomes 45 followed by
        // the percentage string.
        int percentage = (int) (precip * 100);
        return percentage + context.getString(R.string.percentage);
    }

    public static List<WeatherGoRunData> selectHourlyData(List<GoRunLocalDataModel> goRunLocalDataModels) {
        List<WeatherGoRunData> target = new ArrayList<>();
        // Null input gives an empty list, and on any exception the entries converted so far are
        // returned.
        if (goRunLocalDataModels != null) {
            try {
                int from = 0;
                int to = goRunLocalDataModels.size();
                int bestScore = 0;
                int bestIndex = 0;
                // While bestScore is still 0 every entry reseeds it, so leading zero scores are
                // passed over and an all-zero list ends at the last index; after that only a
                // strictly higher score moves bestIndex, so ties keep the earliest.
                for (int i = 0; i < goRunLocalDataModels.size(); i++) {
                    GoRunLocalDataModel goRunLocalDataModel = goRunLocalDataModels.get(i);
                    if (bestScore == 0) {
                        bestScore = goRunLocalDataModel.getScore();
                        bestIndex = i;
                    }
                    if (goRunLocalDataModel.getScore() > bestScore) {
                        bestScore = goRunLocalDataModel.getScore();
                        bestIndex = i;
                    }
                }
                // Lists of five or fewer are shown whole. Longer lists get a five-entry window
                // starting at 0 when the best index is below 3, otherwise running from bestIndex -
                // 2 to bestIndex + 2. The end is capped at the list size, so near the end the
                // window shrinks: with 8 entries and bestIndex 6 it covers indexes 4 to 7 only.
                if (goRunLocalDataModels.size() <= 5) {
                    to = goRunLocalDataModels.size();
                } else {
                    if (bestIndex < 3) {
                        from = 0;
                        to = 5;
                    } else {
                        from = bestIndex - 2;
                        to = bestIndex + 3;
                    }
                    if (to >= goRunLocalDataModels.size()) {
                        to = goRunLocalDataModels.size();
                    }
                }
                // Each chosen entry becomes a WeatherGoRunData with its temperature text, its time
                // formatted by TimeUtils from its timestamp and time zone model, and its score.
                for (int i = from; i < to; i++) {
                    GoRunLocalDataModel goRunLocalDataModel = goRunLocalDataModels.get(i);
                    target.add(
                            new WeatherGoRunData(
                                    goRunLocalDataModel.getTempText(WApplication.getInstance()),
                                    TimeUtils.formatTime(goRunLocalDataModel.getTimestamp(), goRunLocalDataModel.getTimeZoneModel()),
                                    goRunLocalDataModel.getScore()
                            ));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return target;
    }

    public static List<GoRunLocalDailyDataModel> selectTopThreeDays(List<GoRunLocalDailyDataModel> goRunLocalDailyDataModels) {
        List<GoRunLocalDailyDataModel> target = new ArrayList<>();
        if (goRunLocalDailyDataModels != null) {
            try {
                // The input is copied before sorting, so the caller's list keeps its order. The
                // first three entries after sorting with GoRunLocalComparator are kept, or fewer
                // if the list is shorter, then re-sorted with GoRunLocalTimeComparator. Null input
                // gives an empty list, and an exception returns whatever was added.
                List<GoRunLocalDailyDataModel> beSortedGoRunLocalDailyDataModels = new ArrayList<>();
                beSortedGoRunLocalDailyDataModels.addAll(goRunLocalDailyDataModels);
                Collections.sort(beSortedGoRunLocalDailyDataModels, new GoRunLocalComparator());
                int to = beSortedGoRunLocalDailyDataModels.size();
                if (to > 3) to = 3;
                for (int i = 0; i < to; i++) {
                    GoRunLocalDailyDataModel goRunLocalDailyDataModel = beSortedGoRunLocalDailyDataModels.get(i);
                    target.add(goRunLocalDailyDataModel);
                }
                Collections.sort(target, new GoRunLocalTimeComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return target;
    }

    /**
     * The entries at the today and tomorrow indexes are skipped. The first non-excluded entry
     * seeds both bestScore and bestIndex, and a later entry replaces it only when strictly higher.
     */
    public static int findBestIndexExcluding(List<GoRunLocalDailyDataModel> goRunLocalDailyDataModels, int today, int tomorrow) {
        int bestScore = 0;
        int bestIndex = 0;
        for (int i = 0; i < goRunLocalDailyDataModels.size(); i++) {
            GoRunLocalDailyDataModel goRunLocalDailyDataModel = goRunLocalDailyDataModels.get(i);
            if (i == today || i == tomorrow) continue;
            // Zero scores behave as in selectHourlyData: each qualifying entry reseeds while
            // bestScore is 0. If no entry qualifies, for example an empty list, the result is 0
            // even when 0 is today's or tomorrow's index. Example: scores 5, 3, 7, 7 with today 0
            // and tomorrow 1 give index 2.
            if (bestScore == 0) {
                bestScore = goRunLocalDailyDataModel.getScore();
                bestIndex = i;
            }

            if (goRunLocalDailyDataModel.getScore() > bestScore) {
                bestScore = goRunLocalDailyDataModel.getScore();
                bestIndex = i;
            }
        }
        return bestIndex;
    }

    /**
     * Converting seconds to milli seconds.
     *
     * @param seconds unit second.
     * @return unit millis second.
     */
    public static long secondsToMillis(long seconds) {
        // Example: 90 seconds gives 90000 milliseconds.
        return 1000L * seconds;
    }
}
