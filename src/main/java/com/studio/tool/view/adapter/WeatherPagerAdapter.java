/*
 * Binds one weather page's cards into a RecyclerView. Item count, view types and holder creation
 * come from the adapter manager; the adapter itself stores the latest models handed to its
 * setters, and onBindViewHolder pushes the ones each view type needs into its holder. It also
 * keeps the most recently created or bound holder for several card types, so setters such as
 * setUvIndex or notifyAlert can refresh just that card's position. Ad holders are collected so
 * that setActive and closeAd can reach all of them. destory tears the visible holders down and
 * drops the manager, after which the list reports no items.
 */
package com.studio.tool.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.tool.data.apione.model.AirPortInfo;
import com.studio.tool.data.apione.model.AqiModel;
import com.studio.tool.data.apione.model.ConstellationModel;
import com.studio.tool.data.apione.model.HoroscopeModel;
import com.studio.tool.data.apione.model.SakuraPark;
import com.studio.tool.data.apione.model.SkiPark;
import com.studio.tool.data.apione.model.TsunamiAlert;
import com.studio.tool.data.apione.model.TyphooneAlert;
import com.studio.tool.data.apione.model.UvIndexModel;
import com.studio.tool.data.apione.model.WeatherDailyModel;
import com.studio.tool.data.apione.model.WeatherHoursModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apione.model.WeatherPager;
import com.studio.tool.data.apione.model.WeatherSetModel;
import com.studio.tool.data.apione.model.WidgetsList;
import com.studio.tool.data.apithree.AlertModel;
import com.studio.tool.gorun.model.ApiParam;
import com.studio.tool.gorun.StackTraceLogUtils;
import com.studio.tool.view.adapter.holder.AbsAdHolder;
import com.studio.tool.view.adapter.holder.WHAbsWeatherItemHolder;
import com.studio.tool.view.adapter.holder.WHDailyWeatherHolder;
import com.studio.tool.view.adapter.holder.WHHoursWeatherHolder;
import com.studio.tool.view.adapter.holder.WHOpenWeatherMapHolder;
import com.studio.tool.view.adapter.holder.WHSunRiseHolder;
import com.studio.tool.view.adapter.holder.WHWeatherDetailHolder;
import com.studio.tool.view.adapter.holder.WHWeatherGoRunHolder;
import com.studio.tool.view.adapter.holder.WHWeatherLocationHolder;
import com.studio.tool.view.adapter.holder.WHWeatherWindHolder;

import java.util.ArrayList;
import java.util.List;

public class WeatherPagerAdapter extends RecyclerView.Adapter<WHAbsWeatherItemHolder> implements WRecycleViewScrollListener {

    private AqiModel aqiModel;
    private TyphooneAlert typhooneAlert;
    private WidgetsList widgetsBean;
    private boolean loadWidget;
    HoroscopeModel horoscopeModel;
    private SkiPark.SkiBean skiBean;
    private AirPortInfo airportInfo;
    private SakuraPark sakuraPark;
    private WeatherPager mapModel;
    private TsunamiAlert tsunamiAlert;
    /**
     * Page index passed to the location holder on each bind; setting it does not trigger a refresh
     * by itself.
     */
    private int pageNo;
    List<ConstellationModel> list;
    /**
     * This and the other holder fields keep the last instance created or bound for their type and
     * are cleared in destory; setters read them to find a card's adapter position.
     */
    private WHDailyWeatherHolder dailyWeatherHolder;
    private WeatherHoursModel hoursModel;
    private WHHoursWeatherHolder hoursWeatherHolder;
    private WHWeatherWindHolder weatherWindHolder;
    private WeatherModel currentWeatherModel;
    private WeatherDailyModel dailyModel;
    private ConstellationModel constellationModel;
    private WHWeatherDetailHolder weatherDetailHolder;
    private UvIndexModel uvIndexModel;
    private WHWeatherLocationHolder locationHolder;
    private WHSunRiseHolder sunRiseHolder;
    private WHOpenWeatherMapHolder openWeatherMapHolder;
    /**
     * Filled from the current weather's admin area and city only while either one is empty, so
     * values from setJapanCityInfo or setSakuraPark survive weather updates.
     */
    private String japanCity;
    private String japanState;
    private WHWeatherGoRunHolder weatherGoRunHolder;
    private List<AlertModel> alertModelList;
    /**
     * Refilled field by field from the current weather in setWeatherData; its city can later be
     * replaced by onGetLocationEnglishName.
     */
    private ApiParam apiParam = new ApiParam();

    private Context context;
    private final LayoutInflater inflater;
    //adapterManager管理器
    private WAbsWeatherListAdapterManager adapterManager;
    private RecyclerView recyclerView;
    /**
     * Each method that touches this list synchronizes on the list itself, and attachAdHolder skips
     * duplicates.
     */
    private final List<AbsAdHolder> adHolders = new ArrayList<>();
    private boolean isUseOnLockscreen = false;//是否在lockscreen中使用

    public WeatherPagerAdapter(Context context, WAbsWeatherListAdapterManager adapterManager) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.adapterManager = adapterManager;
        // Item ids are the positions themselves (see getItemId), so an id identifies a card only
        // while the manager keeps the same order.
        setHasStableIds(true);//设置拥有业务数据ID,具有唯一性
    }

    /**
     * Starts inactive, so ad holders bound before the first setActive(true) are put into their
     * inactive state.
     */
    private boolean isActive = false;

    //添加AbsAdHolder到容器中
    private void attachAdHolder(AbsAdHolder holder) {
        synchronized (adHolders) {
            if (!adHolders.contains(holder)) {
                adHolders.add(holder);
            }
        }
    }

    public void setUseOnLockscreen(boolean useOnLockscreen) {
        isUseOnLockscreen = useOnLockscreen;
        // Updates a location card that already exists at once; later binds reapply the flag, but
        // only when current weather is present.
        if (locationHolder != null) {
            locationHolder.setShowGif(!useOnLockscreen);//是否展示天气动画
        }
    }

    //是否是白天
    private boolean isLightDay() {
        // With no weather loaded yet, the cards are drawn in day mode.
        return currentWeatherModel != null ? currentWeatherModel.isLightDay() : true;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so destory can look up on-screen holders by layout position.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    //设置页面是否激活，并同步广告状态
    public void setActive(boolean isActive) {
        // Returning on an unchanged value avoids calling active or unActive on every ad again.
        if (isActive == this.isActive) {
            return;
        }
        this.isActive = isActive;
        synchronized (adHolders) {
            for (AbsAdHolder holder : adHolders) {
                if (this.isActive) {
                    holder.active();//广告激活
                } else {
                    holder.unActive();//广告关闭
                }
            }
        }
    }

    //决定View类型
    @Override
    public int getItemViewType(int position) {
        return adapterManager.getViewTypeByPosition(position);
    }

    //创建ViewHolder
    @Override
    public WHAbsWeatherItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The manager builds the holder. The switch caches references to the fixed card types,
        // leaves the listed types untouched, and puts any other holder that is an AbsAdHolder into
        // adHolders. For example, a type 2 holder falls to default and is tracked only if it
        // extends AbsAdHolder. Type 7 is not cached here; its reference is set at bind.
        WHAbsWeatherItemHolder holder = adapterManager.facotryHolder(inflater, parent, viewType);
        switch (viewType) {
            case 0://定位天气
                locationHolder = ((WHWeatherLocationHolder) holder);
                break;
            case 17://风力
                weatherWindHolder = (WHWeatherWindHolder) holder;
                break;
            case 1://小时天气
                hoursWeatherHolder = (WHHoursWeatherHolder) holder;
                break;
            case 3://每日天气
                dailyWeatherHolder = (WHDailyWeatherHolder) holder;
                break;
            case 4://天气详情
                weatherDetailHolder = (WHWeatherDetailHolder) holder;
                break;
            case 5://天气地图
                openWeatherMapHolder = (WHOpenWeatherMapHolder) holder;
                break;
            case 13://跑步
                weatherGoRunHolder = (WHWeatherGoRunHolder) holder;
                break;
            case 6:
            case 8:
            case 11:
            case 14:
            case 20:
            case 21:
            case 22:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                break;
            default:
                //添加广告到列表集合中
                if (holder instanceof AbsAdHolder)
                    attachAdHolder((AbsAdHolder) holder);
        }
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(WHAbsWeatherItemHolder holder) {
        super.onViewAttachedToWindow(holder);
        // setUvIndex reads this flag to decide whether the detail card needs an immediate refresh.
        holder.setAttached(true);
    }

    @Override
    public void onViewDetachedFromWindow(WHAbsWeatherItemHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.setAttached(false);
    }

    @Override
    public void onBindViewHolder(WHAbsWeatherItemHolder holder, int position) {
        // Holder references are reassigned on each bind because recycling can hand over a
        // different instance for the same type than the one cached at creation.
        int firstViewType = getItemViewType(position);
        switch (firstViewType) {
            case 0://定位天气
                locationHolder = (WHWeatherLocationHolder) holder;
                // Weather, alerts and hourly data are applied in that order, each only if loaded,
                // so the card can be bound with partial data and rebound as more arrives.
                if (currentWeatherModel != null) {
                    locationHolder.setShowGif(!isUseOnLockscreen);//是否展示gif
                    locationHolder.setPageNo(pageNo);
                    locationHolder.bindData(currentWeatherModel);
                }
                if (alertModelList != null) {
                    locationHolder.notifyAlert(alertModelList);
                }
                if (hoursModel != null) {
                    locationHolder.bindData(hoursModel);
                }
                break;
            case 13://跑步
                weatherGoRunHolder = (WHWeatherGoRunHolder) holder;
                if (weatherGoRunHolder != null) {
                    if (hoursModel != null) {
                        weatherGoRunHolder.updateHoursData(hoursModel);
                    }
                    if (dailyModel != null) {
                        weatherGoRunHolder.updateDailyData(dailyModel);
                    }
                }

                break;
            case 5://天气地图
                openWeatherMapHolder = (WHOpenWeatherMapHolder) holder;
                if (mapModel != null) {
                    openWeatherMapHolder.bindData(mapModel);
                }
                break;
            case 17://风力
                weatherWindHolder = (WHWeatherWindHolder) holder;
                if (currentWeatherModel != null) {
                    // On the lock screen the daily model is withheld by passing null.
                    weatherWindHolder.bindData(currentWeatherModel, isUseOnLockscreen ? null : dailyModel, isLightDay());
                }
                break;
            case 7://日出日落
                sunRiseHolder = ((WHSunRiseHolder) holder);
                if (currentWeatherModel != null) {
                    sunRiseHolder.bindData(currentWeatherModel, isUseOnLockscreen ? null : dailyModel, isLightDay());
                }
                break;
            case 1://小时天气
                hoursWeatherHolder = (WHHoursWeatherHolder) holder;
                if (hoursModel != null) {
                    hoursWeatherHolder.bindData(hoursModel);
                }
                break;
            case 3://每日天气
                dailyWeatherHolder = (WHDailyWeatherHolder) holder;
                if (dailyModel != null) {
                    // The day or night flag comes from the current weather through isLightDay, not
                    // from the daily model.
                    dailyWeatherHolder.bindData(dailyModel, isLightDay());
                }
                break;
            case 4://天气详情
                weatherDetailHolder = (WHWeatherDetailHolder) holder;
                if (currentWeatherModel != null) {
                    weatherDetailHolder.bindData(currentWeatherModel);
                }
                // The UV index arrives separately through setUvIndex and is reapplied from the
                // stored value on every bind of the detail card.
                if (uvIndexModel != null) {
                    weatherDetailHolder.setUvIndex(uvIndexModel);
                }
                break;
            case 6:
            case 8:
            case 11:
            case 14:
            case 20:
            case 21:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                break;
            // Type 22 is skipped at creation but logs a debug line on each bind.
            case 22:
                StackTraceLogUtils.debug("VIEW_TYPE_SIMPLE_NEWS", "WeatherPagerAdapter VIEW_TYPE_SIMPLE_NEWS");

                break;
            default:
                // Ad holders get the current active state on every bind, so a recycled ad card
                // matches the page's state.
                if (holder instanceof AbsAdHolder) {
                    if (isActive) {
                        holder.active();
                    } else {
                        holder.unActive();
                    }
                }
        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 once destory has dropped the manager.
        return adapterManager == null ? 0 : adapterManager.getItemCount();
    }

    public void setCountryCode(String countryCode) {
        if (adapterManager != null) {
            // Refreshes only when the manager reports that the country code changed its content.
            if (adapterManager.setCountryCode(countryCode)) {
                notifyDataSetChanged();
            }
        }
    }

    public void setConstellation(List<ConstellationModel> constellations) {
        this.list = constellations;
    }

    public void setHoroscopeModel(ConstellationModel constellationModel, HoroscopeModel horoscopeModel) {
        this.constellationModel = constellationModel;
        this.horoscopeModel = horoscopeModel;
    }

    public void notifyContellation() {
    }

    public void setGuideModelList() {
    }

    public void notifyFunctionGuide() {

    }

    public void notifyFunctionGuideData() {
    }

    /**
     * 关闭所有广告
     */
    public void closeAd() {
        synchronized (adHolders) {
            for (final AbsAdHolder adHolder : adHolders) {
                adHolder.closeAd();
            }
        }
    }

    /**
     * The set model must not be null; its three parts replace the stored ones even when they are
     * null, and the whole list is redrawn.
     */
    public void setWeatherData(WeatherSetModel weatherSetModel) {
        this.currentWeatherModel = weatherSetModel.getWeatherModel();
        hoursModel = weatherSetModel.getHoursModel();
        dailyModel = weatherSetModel.getDailyModel();
        if (TextUtils.isEmpty(japanState) || TextUtils.isEmpty(japanCity)) {
            if (null != currentWeatherModel) {
                japanState = currentWeatherModel.getAdminArea();
                japanCity = currentWeatherModel.getCity();
            }
        }
        if (null != currentWeatherModel) {
            apiParam.setCountry(currentWeatherModel.getCountry());
            apiParam.setCity(currentWeatherModel.getCity());
            apiParam.setState(currentWeatherModel.getAdminArea());
            apiParam.setLatitude(currentWeatherModel.getLat());
            apiParam.setLongitude(currentWeatherModel.getLon());
            apiParam.setTimeZoneModel(currentWeatherModel.getTimeZoneModel());
        }

        notifyDataSetChanged();
    }

    public void setUvIndex(UvIndexModel uvIndex) {
        this.uvIndexModel = uvIndex;
        // Only an attached detail card is refreshed now; otherwise the stored value is applied at
        // its next bind.
        if (weatherDetailHolder != null && weatherDetailHolder.isAttached()) {
            notifyItemChanged(weatherDetailHolder.getAdapterPosition());
        }
    }

    public void setSkiInfo(SkiPark.SkiBean skiBean) {
        this.skiBean = skiBean;
    }

    public void setTsunami(TsunamiAlert tsunamiAlert) {
        this.tsunamiAlert = tsunamiAlert;
    }

    public void setMapModel(WeatherPager weatherPager) {
        this.mapModel = weatherPager;
        // Refreshes the map card's position once a map holder exists; the stored model is also
        // applied on every bind.
        if (openWeatherMapHolder != null) {
            notifyItemChanged(openWeatherMapHolder.getAdapterPosition());
        }
    }

    public void setTyphoon(TyphooneAlert typhoon) {
        this.typhooneAlert = typhoon;
    }

    /**
     * 以位置作为itemID
     */
    @Override
    public long getItemId(int position) {
        // Paired with setHasStableIds(true) in the constructor.
        return position;
    }

    public void hideHoroscopeFunc() {
    }

    public void notifyAlert(List<AlertModel> alertModelList) {
        // Stored so that later binds of the location card show the alerts too, even if no location
        // holder exists yet.
        this.alertModelList = alertModelList;
        if (locationHolder != null) {
            notifyItemChanged(locationHolder.getAdapterPosition());
        }
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void onGetLocationEnglishName(String locationName) {
        // Overwrites the city taken from the weather model until the next setWeatherData, then
        // redraws everything.
        apiParam.setCity(locationName);
        notifyDataSetChanged();
    }

    public void setJapanCityInfo(String state, String city) {
        String info = "=====state==" + state + "====city===" + city;
        japanState = state;
        japanCity = city;
    }

    /**
     * Overrides the cached state and city without condition, even with empty values, which
     * setWeatherData then refills from the weather.
     */
    public void setSakuraPark(SakuraPark sakuraPark, String japanCity, String japanState) {
        this.sakuraPark = sakuraPark;
        this.japanCity = japanCity;
        this.japanState = japanState;
    }

    @Override
    public void onScroll(boolean scrolling) {
        // Forwards the scroll state only to the run and map cards, and only once they have been
        // created.
        if (weatherGoRunHolder != null) {
            weatherGoRunHolder.onScroll(scrolling);
        }
        if (openWeatherMapHolder != null) {
            openWeatherMapHolder.onScroll(scrolling);
        }
    }

    public void destory() {
        try {
            if (recyclerView != null) {
                // Walks every position while the manager still exists, since getItemCount reads
                // it. A position with no laid-out holder gives null, the call then throws, and the
                // inner catch moves on to the next position.
                for (int i = 0; i < getItemCount(); i++) {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
                    try {
                        ((WHAbsWeatherItemHolder) holder).onDestory();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
        }
        // After the manager is destroyed and dropped, getItemCount reports 0 and getItemPosition
        // reports -1.
        if (adapterManager != null) {
            adapterManager.destory();
            notifyDataSetChanged();
            adapterManager = null;
        }
        // Clearing the cached holders makes later setter calls skip their single-card refresh.
        hoursWeatherHolder = null;
        dailyWeatherHolder = null;
        weatherDetailHolder = null;
        weatherWindHolder = null;
        locationHolder = null;
        sunRiseHolder = null;
        openWeatherMapHolder = null;
        constellationModel = null;
        weatherGoRunHolder = null;
        recyclerView = null;
        context = null;
    }

    public int getItemPosition(int viewType) {
        // Returns -1 once the manager is gone; otherwise returns the manager's position for that
        // view type.
        return adapterManager != null ? adapterManager.getItemPosition(viewType) : -1;
    }

    public void setAirportInfo(AirPortInfo airportInfo) {
        this.airportInfo = airportInfo;
    }

    /**
     * Both values are only stored.
     */
    public void setWidgetsBean(WidgetsList widgetsBean, boolean isLoadWidget) {
        this.widgetsBean = widgetsBean;
        this.loadWidget = isLoadWidget;
    }
}
