package com.studio.tool.data.apione.model;

/**
 * One ski resort.
 */
public class SkiModel {
}
