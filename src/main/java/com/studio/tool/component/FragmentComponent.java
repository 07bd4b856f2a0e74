/*
 * Declares the fragment-scoped component on top of AppComponent. It injects members into the
 * weather, main and radar fragments and supplies the activity and fragment from FragmentModule.
 */
package com.studio.tool.component;

import com.studio.tool.di.FragmentScope;
import com.studio.tool.base.BaseActivity;
import com.studio.tool.base.BaseFragment;
import com.studio.tool.dagger.modules.FragmentModule;
import com.studio.tool.view.fragment.WFMainFragment;
import com.studio.tool.view.fragment.WFRadarFragmentWindyTV;
import com.studio.tool.view.fragment.WFWeatherFragment;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class,modules = FragmentModule.class)
public interface FragmentComponent {
    void injectWeatherFragment(WFWeatherFragment fragment);

    void injectMainFragment(WFMainFragment mainFragment);

    /**
     * Despite its generic name, this covers only WFRadarFragmentWindyTV.
     */
    void inject(WFRadarFragmentWindyTV fragment);

    BaseActivity activity();

    BaseFragment fragment();

}
