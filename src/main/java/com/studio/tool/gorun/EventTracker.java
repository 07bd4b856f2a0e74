package com.studio.tool.gorun;

/**
 * Event tracker; all tracking calls are no-ops.
 */
public class EventTracker {
    private static volatile EventTracker instance;

    /**
     * These are the event names for trackEvent and trackClick. Every tracking method is empty, so
     * none of them is recorded.
     */
    public static final String GRAPH_EVENT = "graph";
    public static final String ICON_EVENT = "icon";
    public static final String WIND_EVENT = "wind";
    public static final String SUN_MOON_EVENT = "sun_moon";
    public static final String DAILY_EVENT = "daily";
    public static final String TOP_EVENT = "top";
    public static final String MENU_EVENT = "menu";
    public static final String PAGE_EVENT = "page";
    public static final String SETTINGS_EVENT = "settings";
    public static final String LOCATE_ERROR_EVENT = "locate_error";

    /**
     * Gets the instance.
     *
     * @return the instance.
     */
    public static EventTracker getInstance() {
        // The instance is created lazily. The null check is repeated inside the lock so racing
        // first callers do not each construct one.
        if (instance == null) {
            synchronized (EventTracker.class) {
                if (instance == null) {
                    instance = new EventTracker();
                }
            }
        }
        return instance;
    }

    public void startSession() {
    }

    public void endSession() {
    }

    public void flushEvents() {
    }

    /**
     * @param pageName the page name.
     */
    public void trackPage(String pageName) {
    }

    /**
     * @param target the user clicked object.
     */
    public void trackClick(String target) {
    }

    /**
     * @param event the event.
     */
    public void trackEvent(String event) {
    }

    /**
     * @param error the error text.
     */
    public void trackError(String error) {
    }
}
