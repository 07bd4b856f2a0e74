/*
 * Lists saved city pagers, each row with a delete button and a click action. The adapter keeps the
 * caller's list reference, so remove changes that same list before OnOptListener hears about the
 * deletion. OnClickListener receives the pager of a tapped row.
 */
package com.studio.tool.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.data.apione.model.WeatherPager;
import com.studio.tool.weather.R;

import java.util.List;

public class WCityEditAdapter extends RecyclerView.Adapter<WCityEditAdapter.CityHolder> {
  private List<WeatherPager> weatherPagers;
  private final Context context;
  private final LayoutInflater inflater;
  private OnClickListener clickListener;

  public WCityEditAdapter(Context context, List<WeatherPager> weatherPagers) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.weatherPagers = weatherPagers;
  }

  public void setClickListener(OnClickListener clickListener) {
    this.clickListener = clickListener;
  }

  public void setListener(OnOptListener listener) {
    this.listener = listener;
  }

  private OnOptListener listener;

  @Override
  public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new CityHolder(inflater.inflate(R.layout.item_city_edit, parent, false));
  }

  @Override
  public void onBindViewHolder(CityHolder holder, final int position) {

    // Both click handlers capture the pager and the position at bind time, which is why remove
    // refreshes the remaining rows after a deletion.
    final WeatherPager pager = weatherPagers.get(position);
    holder.tvCity.setText(pager.getCity());
    holder.btnView.setOnClickListener(v -> {

      // Removal happens even when no listener is set. The report and the callback run afterwards,
      // so getItemCount already reflects the shorter list.
      remove(position);
      if (listener != null) {
        ReportUtil.endSession("用户删除城市");

        ReportUtil.reportQuietly("用户添加城市数量", "城市数量", getItemCount());
        listener.onDeleteItem(pager);
      }
    });
    // Only the final row hides its divider.
    if (position == weatherPagers.size() - 1) {
      holder.line.setVisibility(View.GONE);
    } else {
      holder.line.setVisibility(View.VISIBLE);
    }
    holder.itemView.setOnClickListener(v -> {
      if (clickListener != null) {
        clickListener.onClickItem(pager);
      }
    });
  }

  @Override
  public int getItemCount() {
    return weatherPagers != null ? weatherPagers.size() : 0;
  }

  public void remove(int position) {
    // Out-of-range positions, including negative ones, and a null list are ignored.
    if (position >= 0 && weatherPagers != null && position <= weatherPagers.size() - 1) {
      weatherPagers.remove(position);
      notifyItemRemoved(position);
      // If the removed row wasn't last, the later rows shifted, so everything is rebound. With
      // three items, removing index 0 leaves size 2 and triggers the full refresh; removing index
      // 2 leaves size 2, equal to the position, so only notifyItemRemoved runs.
      if (position != weatherPagers.size()) {
        notifyDataSetChanged();
      }
    }
  }

  public interface OnOptListener {
    void onDeleteItem(WeatherPager pager);
  }

  public interface OnClickListener {
    void onClickItem(WeatherPager pager);
  }

  public class CityHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.btn_delete)
    View btnView;
    @BindView(R.id.line)
    View line;

    public CityHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
