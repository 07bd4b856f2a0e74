package com.studio.tool.gorun.view;

/**
 * One point of the running-index line: temperature text, time text and score (0-10).
 */
public class WeatherGoRunData {

    private final String temp;
    private final String time;
    private final int score;

    public WeatherGoRunData(String temp, String time, int score) {
        this.temp = temp;
        this.time = time;
        this.score = score;
    }

    public String getTemp() {
        return temp;
    }

    public String getTime() {
        return time;
    }

    public int getScore() {
        return score;
    }
}
