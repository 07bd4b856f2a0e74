package com.studio.tool.base.utils;

/**
 * Accent colour for a temperature: blue when cold through green to red when hot.
 */
public class TemperatureColorUtils {

    private static final int[] LIMITS = {0, 10, 20, 30};
    private static final int[] COLORS = {0xFF2196F3, 0xFF03A9F4, 0xFF4CAF50, 0xFFFF9800, 0xFFF44336};

    public static int getTempColor(int temp) {
        int i = 0;
        while (i < LIMITS.length && temp > LIMITS[i]) i++;
        return COLORS[i];
    }
}
