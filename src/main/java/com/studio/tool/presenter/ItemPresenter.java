/*
 * Presenter for an ItemView that keeps the injected repository and event bus, stores a numeric id
 * as its text label, and does no work on attach or refresh.
 */
package com.studio.tool.presenter;

import com.studio.tool.base.bus.EventBus;
import com.studio.tool.data.apione.WeatherDataRepository;
import com.studio.tool.view.ItemView;

import javax.inject.Inject;

public class ItemPresenter extends BasePresenter<ItemView> {
    private WeatherDataRepository weatherRepository;
    private EventBus eventBus;
    private String label;
    private boolean loaded = false;

    @Inject
    public ItemPresenter(WeatherDataRepository weatherRepository, EventBus eventBus) {
        this.weatherRepository = weatherRepository;
        this.eventBus = eventBus;
    }

    /**
     * The id becomes its decimal text, so 42 gives the label "42".
     */
    protected void setLabel(int id) {
        label = String.valueOf(id);
    }

    public void refresh() {
        if (loaded) {

        }
    }

    @Override protected void onViewAttached() {
    }
}
