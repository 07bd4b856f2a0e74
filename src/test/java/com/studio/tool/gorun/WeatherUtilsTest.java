package com.studio.tool.gorun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.studio.tool.AppTestRunner;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.gorun.model.GoRunLocalDailyDataModel;
import com.studio.tool.gorun.model.GoRunLocalDataModel;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class WeatherUtilsTest {

  private static void assertScore(int low, int score) {
    assertTrue("score " + score, score == low || score == low + 1);
  }

  private static GoRunLocalDailyDataModel day(long time, int score) {
    GoRunLocalDailyDataModel d = new GoRunLocalDailyDataModel();
    d.setTimestamp(time);
    d.setScore(score);
    return d;
  }

  @Test
  public void runScoresFromWeather() {
    // a clear hour, 23 degrees felt, a light breeze, no rain: the best band
    GoRunLocalDataModel hour = new GoRunLocalDataModel();
    hour.setWeatherModel(new Gson().fromJson("{'weather':[{'id':800,'icon':'01d'}],"
        + "'main':{'temp':23,'feels_like':23},'wind':{'speed':10},'pop':0}", WeatherModel.class));
    assertScore(9, hour.getScore());
    assertEquals(hour.getScore() / 10f, hour.getPercent(), 1e-6);
    // bad weather codes take 80, 60 or 40 off the same conditions
    assertScore(1, WeatherUtils.getWeatherScore(14, 10, 23, 0));
    assertScore(3, WeatherUtils.getWeatherScore(11, 10, 23, 0));
    assertScore(5, WeatherUtils.getWeatherScore(8, 10, 23, 0));
    // cold with rain (an hour) or with strong sun (a day)
    assertScore(7, WeatherUtils.getWeatherScore(0, 10, 5, 0.6f));
    assertScore(7, WeatherUtils.getUvWeatherScore(0, 10, 5, 11));
    // the week's three best days, in date order
    List<GoRunLocalDailyDataModel> best = WeatherUtils.selectTopThreeDays(Arrays.asList(
        day(1000, 3), day(2000, 9), day(3000, 5), day(4000, 8), day(5000, 7)));
    assertEquals(Arrays.asList(2000L, 4000L, 5000L),
        Arrays.asList(best.get(0).getTimestamp(), best.get(1).getTimestamp(), best.get(2).getTimestamp()));
  }
}
