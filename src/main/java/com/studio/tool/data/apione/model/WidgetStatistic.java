package com.studio.tool.data.apione.model;

/**
 * Widget event reported to the main screen ("display", ...).
 */
public class WidgetStatistic {

  public String action;
}
