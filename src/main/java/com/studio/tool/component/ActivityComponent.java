/*
 * Dagger component for activity injection that depends on AppComponent and uses ActivityModule. It
 * has one inject method per activity type and an accessor for the BaseActivity binding;
 * ActivityComponentImpl implements it.
 */
package com.studio.tool.component;

import com.studio.tool.di.ApplicationScope;
import com.studio.tool.base.BaseActivity;
import com.studio.tool.dagger.modules.ActivityModule;
import com.studio.tool.view.acitivity.WADailyDetailActivity;
import com.studio.tool.view.acitivity.WAEditLocationsActivity;
import com.studio.tool.view.acitivity.WAGoRunDetailActivity;
import com.studio.tool.view.acitivity.WAMainActivity;
import com.studio.tool.view.acitivity.WAOtherSettingActivity;
import com.studio.tool.view.acitivity.WARadarActivityWindyTV;

import dagger.Component;

@ApplicationScope
@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    void inject(WAMainActivity mainActivity);

    void inject(WAEditLocationsActivity editLocationsActivity);

    void inject(WAOtherSettingActivity otherSetting);

    void inject(WADailyDetailActivity dailyDetailActivity);

    void inject(WAGoRunDetailActivity goRunDetailActivity);

    /**
     * Returns the BaseActivity bound by ActivityModule; the implementation caches it once per
     * component.
     */
    BaseActivity getBaseActivity();

    void inject(WARadarActivityWindyTV radarActivity);
}
