/*
 * Shows a list of city search results as rows of city, country and an optional state line, and
 * exposes a Filter over that list. The filter does not narrow the list by the typed constraint.
 * performFiltering returns empty results, and publishResults copies whatever list is current,
 * installs the copy as the data and notifies. New results come in through reLoadWeatherLocations,
 * which swaps the list reference and refreshes, so the rows shown are the list most recently
 * handed in.
 */
package com.studio.tool.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.studio.tool.data.apione.model.WeatherSearchResult;
import com.studio.tool.weather.R;

import java.util.ArrayList;
import java.util.List;

public class WeatherCityFilterAdapter extends BaseAdapter implements Filterable {
    private ArrayFilter mFilter;
    /**
     * Held by reference until a filter publish replaces it with its own copy; may be null, which
     * getCount treats as empty.
     */
    private List<WeatherSearchResult.SearchCityModel> data;
    private Context context;

    public WeatherCityFilterAdapter(Context context, List<WeatherSearchResult.SearchCityModel> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public WeatherSearchResult.SearchCityModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        // Created lazily and then reused, so every caller shares one filter instance.
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    private class ArrayFilter extends Filter {

        // 筛选结果在主线程的 publishResults 中复制当前数据生成
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            // The list is only read and replaced on the main thread, so nothing here touches it.
            return new FilterResults();
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            try {
                // A null list becomes an empty one here, so the copy below has a list to copy and
                // an empty publish ends in notifyDataSetInvalidated rather than
                // notifyDataSetChanged.
                if (WeatherCityFilterAdapter.this.data == null) {
                    data = new ArrayList<>();
                }
                List<WeatherSearchResult.SearchCityModel> list = new ArrayList<>(data);
                results.values = list;
                results.count = list.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // If the copy threw, values is null, so data becomes null and getCount returns 0.
                WeatherCityFilterAdapter.this.data = (ArrayList<WeatherSearchResult.SearchCityModel>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Each row is inflated once and its three text views are cached in the view's tag; a
        // recycled convertView reuses that cached holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_city_county, null);
            viewHolder = new ViewHolder();
            viewHolder.txtCity = (TextView) convertView.findViewById(R.id.txt_city);
            viewHolder.txtCountry = (TextView) convertView.findViewById(R.id.txt_county);
            viewHolder.textState = (TextView) convertView.findViewById(R.id.txt_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves a recycled row showing the texts it had before.
        WeatherSearchResult.SearchCityModel model = data.get(position);
        if (model != null) {
            String state = model.getState();
            // The state line is hidden when empty, so rows without a state take no space for it.
            if (TextUtils.isEmpty(state)) {
                viewHolder.textState.setVisibility(View.GONE);
            } else {
                viewHolder.textState.setVisibility(View.VISIBLE);
                viewHolder.textState.setText(state);
            }
            viewHolder.txtCity.setText(model.getCity());
            viewHolder.txtCountry.setText(model.getCountry());
        }
        return convertView;
    }


    /**
     * Takes the caller's list as is, where null gives zero rows, and refreshes without going
     * through the filter.
     */
    public void reLoadWeatherLocations(List<WeatherSearchResult.SearchCityModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }


    static class ViewHolder {
        public TextView txtCity;
        public TextView txtCountry;
        public TextView textState;
    }
}
