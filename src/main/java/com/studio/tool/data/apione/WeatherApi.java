/*
 * Declares the Retrofit HTTP endpoints for weather data: current conditions, hourly forecasts and
 * daily forecasts, each in a coordinate form and a text-query form, plus geoposition lookup, air
 * quality, UV index, keyword search, time zone, version check and city search. Each method returns
 * an RxJava Observable whose request is sent on subscription and sent again on each further
 * subscription. Query values go out as strings, so float coordinates use Float.toString form, for
 * example 51.5f is sent as "51.5".
 */
package com.studio.tool.data.apione;

import com.studio.tool.data.apione.model.AqiModel;
import com.studio.tool.data.apione.model.GoCityModelList;
import com.studio.tool.data.apione.model.TimeZoneModel;
import com.studio.tool.data.apione.model.UpdateModel;
import com.studio.tool.data.apione.model.UvIndexModel;
import com.studio.tool.data.apione.model.WeatherDailyModel;
import com.studio.tool.data.apione.model.WeatherHoursModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apione.model.WeatherSearchResult;
import com.studio.tool.data.apione.model.WrapData;
import com.studio.tool.data.apithree.model.location.LocationModel;

import rx.Observable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The TimeZoneModel inside the WrapData from getTimeZoneId is the type that WeatherTimeZoneSetter,
 * HoursWeatherTimeZoneSetter and DailyWeatherTimeZoneSetter attach to their models.
 * GoCityListProcessor hands back the GoCityModelList from searchGoCity unchanged. getTimeZoneId
 * and checkVersion are POSTs whose parameters travel in the query string with no body. Key
 * parameter names differ by endpoint: APPID for the data/2.5 calls, lowercase appid for
 * getUvIndex, and apikey for the geoposition and air-quality calls. Path values are URL-encoded by
 * default.
 */
public interface WeatherApi {


	String FIRST_ECHELON = "firstEchelon";
	String SECOND_ECHELON = "secondEchelon";
	String THIRD_ECHELON = "thirdEchelon";

	/**
	 * Endpoints declared with a full URL ignore the base URL of the Retrofit instance. Relative
	 * paths such as data/2.5/weather and v3/uvi resolve against whatever base URL that instance is
	 * built with.
	 */
	String BASE_URL = "https://api.accuweather.com/";

	/**
	 * SOURCE retention drops ApiMarker at compile time, so neither Retrofit nor reflection sees it
	 * at run time.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@interface ApiMarker {}

	// ==================== 位置搜索接口 ====================
	@GET("https://api.accuweather.com/locations/v1/cities/geoposition/search.json")
	Observable<LocationModel> getLocationByGeoposition(@Query("q") String location, @Query("apikey") String apiKey);

	// ==================== 当前天气接口 ====================
	/**
	 * 当前天气（按经纬度）
	 */
	@GET("data/2.5/weather")
	Observable<WeatherModel> getCurrentWeather(@Query("lat") float latitude, @Query("lon") float longitude, @Query("units") String units, @Query("APPID")
	String appId, @Query("lang") String language);

	/**
	 * 当前天气（按城市/位置）
	 */
	@GET("data/2.5/weather")
	Observable<WeatherModel> getCurrentWeatherByQuery(@Query("q") String location, @Query("units") String units, @Query("APPID") String appId, @Query("lang")
	String language);

	// ==================== 小时级天气接口 ====================
	/**
	 * 逐小时天气预报（按经纬度）
	 */
	@GET("data/2.5/forecast")
	Observable<WeatherHoursModel> getHourlyForecast(@Query("lat") float latitude, @Query("lon") float longitude, @Query("units") String units, @Query("APPID")
	String appId, @Query("cnt") int count, @Query("lang") String language);

	/**
	 * 逐小时天气预报（按位置）
	 */
	@GET("data/2.5/forecast")
	Observable<WeatherHoursModel> getHourlyForecastByQuery(@Query("q") String location, @Query("units") String units, @Query("APPID") String appId,
	                                              @Query("cnt") int count, @Query("lang") String language);

	// ==================== 每日天气预报接口 ====================
	/**
	 * 每日天气预报（按经纬度）
	 */
	@GET("data/2.5/forecast/daily")
	Observable<WeatherDailyModel> getDailyForecast(@Query("lat") float latitude, @Query("lon") float longitude, @Query("cnt") int count, @Query("units") String
			units, @Query("APPID") String appId, @Query("lang") String language);

	/**
	 * 每日天气预报（按位置）
	 */
	@GET("data/2.5/forecast/daily")
	Observable<WeatherDailyModel> getDailyForecastByQuery(@Query("q") String location, @Query("cnt") int count, @Query("units") String units, @Query("APPID")
			String appId, @Query("lang") String language);

	// ==================== 空气质量接口 ====================
	/**
	 * 空气质量数据
	 */
	@GET("https://api.accuweather.com/airquality/v1/observations/{locationKey}.json")
	Observable<AqiModel> getAirQuality(@Path("locationKey") String locationKey, @Query("apikey") String apiKey);

	// ==================== 紫外线指数接口 ====================
	/**
	 * 紫外线指数
	 */
	@GET("v3/uvi/{location}/current.json")
	Observable<UvIndexModel> getUvIndex(@Path("location") String location, @Query("appid") String appId);

	// ==================== 搜索天气接口 ====================
	/**
	 * 搜索天气（按关键字）
	 */
	@GET("data/2.5/find")
	Observable<WeatherSearchResult> searchWeather(@Query("q") String location, @Query("type") String type, @Query("mode") String mode, @Query("APPID") String appId, @Query("lang") String language);

	// ==================== 时区查询接口 ====================
	/**
	 * 根据经纬度获取时区ID
	 */
	@POST("https://open.backend.example/open/weather/timezoneId")
	Observable<WrapData<TimeZoneModel>> getTimeZoneId(@Query("lat") float latitude, @Query("lng") float longitude, @Query("country") String countryCode);

	// ==================== 版本检查接口 ====================
	/**
	 * 应用版本检查
	 */
	@POST("https://open.backend.example/open/versionCheck")
	Observable<WrapData<UpdateModel>> checkVersion(@Query("app") String appName);

	// ==================== 城市搜索接口 ====================
	/**
	 * 城市搜索
	 * 参数：
	 * - k: 搜索关键字
	 */
	@POST("https://city-search.example/app/city/search")
	Observable<GoCityModelList> searchGoCity(@Query("k") String keyword, @Query("lang") String language, @Query("ps") float maxResults);

}
