/*
 * Pages through one WFWeatherFragment per WeatherPager and ends with a single reused add-location
 * page, so two pagers give three pages, with index 2 for adding. Methods that change the list call
 * notifyDataSetChanged. Because getItemPosition answers POSITION_NONE, the pager drops and
 * rebuilds every page on each such call.
 */
package com.studio.tool.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.studio.tool.data.apione.model.WeatherPager;
import com.studio.tool.view.fragment.WFAddLocationFragment;
import com.studio.tool.view.fragment.WFWeatherFragment;

import java.util.List;

public class WMainPagerAdapter extends FragmentStatePagerAdapter {

  private WFAddLocationFragment addLocationFragment;
  private List<WeatherPager> pagers;

  public WMainPagerAdapter(FragmentManager fragmentManager) {
    super(fragmentManager);
  }

  @Override
  public int getItemPosition(@NonNull Object object) {
    return POSITION_NONE;
  }

  @Override
  public int getCount() {
    return pagers != null ? pagers.size() + 1 : 1;
  }

  @Override
  public Fragment getItem(int position) {
    // A null list or the last index maps to the add-location fragment, which is created lazily and
    // then reused.
    if (pagers == null || position == pagers.size()) {
      if (addLocationFragment == null) {
        addLocationFragment = new WFAddLocationFragment();
      }
      return addLocationFragment;
    }
    WeatherPager pager = pagers.get(position);
    // The page number is written into the pager before the pager is handed to the new fragment.
    pager.setPageNo(position);
    return WFWeatherFragment.newInstance(pager);
  }

  public int indexLists(WeatherPager pager) {
    if (pagers == null) {
      return -1;
    }
    return pagers.indexOf(pager);
  }

  /**
   * 重新设置pager
   *
   * @param pagers
   */
  public void setPagers(List<WeatherPager> pagers) {
    // Null or empty input is ignored, so setPagers can't empty the pages; clear and removePager
    // can.
    if (pagers == null || pagers.isEmpty()) {
      return;
    }
    this.pagers = pagers;
    notifyDataSetChanged();
  }

  /**
   * 添加一个pager
   *
   * @param pager
   */
  public void addPager(WeatherPager pager) {
    // Does nothing until setPagers has supplied a list, and skips pagers the list already contains
    // by equals.
    if (pagers != null && !pagers.contains(pager)) {
      pagers.add(pager);
      notifyDataSetChanged();
    }
  }

  /**
   * 移除一个pager
   *
   * @param pagerId
   */
  public void removePager(WeatherPager pagerId) {

    if (pagers == null || pagers.isEmpty()) {
      return;
    }
    if (pagers.remove(pagerId)) {
      notifyDataSetChanged();
    }
  }

  public WeatherPager getWeatherPager(int position){
    if(pagers!= null && pagers.size() > position){
      return pagers.get(position);
    }
    return null;
  }
   public void clear(){
    if(pagers!= null){
      pagers.clear();
    }
    notifyDataSetChanged();
   }
   @Override
   public String getPageTitle(int position) {
     if(pagers == null || position == pagers.size()){
       return "Add Location";
     }
     // A pager without a city gives a null title.
     return pagers.get(position).getCity() != null ? pagers.get(position).getCity() : null;
   }
}
