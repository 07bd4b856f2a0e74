/*
 * Dialog fragment that shows a list of WeatherPager cities through an inner BaseAdapter and
 * reports choices to a CityPickListener. setCities and setListener are called from outside. The
 * layout, list and cancel button are wired in onCreateView. A row tap notifies the listener and
 * then redraws the list so the check mark moves. Cancel taps go only to the listener.
 */
package com.studio.tool.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.studio.tool.data.apione.model.WeatherPager;
import com.studio.tool.weather.R;

import java.util.ArrayList;

/**
 * Lists cities to pick from. The located place is labelled as the current location, and a check
 * mark shows on the last tapped row.
 */
public class SwitchCityDialog extends DialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * The adapter reads this field on every call. Replacing it in setCities therefore changes what
     * the list shows after the next redraw.
     */
    private ArrayList<WeatherPager> cities = new ArrayList<>(10);
    private CityListAdapter adapter = new CityListAdapter();
    private ListView cityListView;
    private CityPickListener listener;
    /**
     * A value of -1 means no row matches, so no check mark shows until the first tap.
     */
    private int selectedIndex = -1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (listener != null) listener.onCancelClick(v);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window and title calls happen here because requestWindowFeature must run before the
        // dialog's content is set.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_switch_city, container, false);

        cityListView = view.findViewById(R.id.city_list_view);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        cityListView.setAdapter(adapter);
        cityListView.setOnItemClickListener(this);
        btnCancel.setOnClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener gets the city before the check mark moves. With no listener, the tap still
        // moves the mark.
        if (listener != null) {
            listener.onCitySelected(cities.get(position));
        }
        selectedIndex = position;
        adapter.notifyDataSetChanged();
    }


    /**
     * The list is kept by reference, not copied. selectedIndex is not reset, so the mark stays on
     * the same position in the new list. A null list shows zero rows.
     */
    public void setCities(ArrayList<WeatherPager> cities) {
        this.cities = cities;
        adapter.notifyDataSetChanged();
    }

    public void setListener(CityPickListener listener) {
        this.listener = listener;
    }

    public interface CityPickListener {
        void onCitySelected(WeatherPager city);

        void onCancelClick(View v);
    }

    private class CityListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty. In that case getView is never asked for a row, so
            // getItem's null result is never dereferenced there.
            return cities == null ? 0 : cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities == null ? null : cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as its id, so ids are not stable if the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled when convertView is non-null, so every field below is set on each
            // call.
            WeatherPager city = (WeatherPager) getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_choice_city, parent, false);
            }
            TextView tvCity = convertView.findViewById(R.id.tv_city);
            ImageView tvChecked = convertView.findViewById(R.id.btn_checked);

            // The located place (type 0) shows as, for example, "X(current label)", or the label
            // alone when the city name is empty.
            boolean isCurrent = city.getType() == 0;
            tvCity.setText(city.getCity());
            if (isCurrent) {
                tvCity.setText(!TextUtils.isEmpty(city.getCity()) ? city.getCity() + "(" + getString(R.string.current_loaction) + ")" : getString(R.string.current_loaction));
            }
            // Visibility is set for both outcomes, so a recycled row never keeps an old check
            // mark.
            tvChecked.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
