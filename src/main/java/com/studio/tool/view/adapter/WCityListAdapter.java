/*
 * Shows an alphabetical city list where the first row of each initial letter displays that letter
 * as a header. The constructor scans the list once to record where each letter group starts.
 * onBindViewHolder repeats the same comparison with the previous row to decide whether the header
 * shows. Both rely on getAlpha and on the list being ordered by initial.
 */
package com.studio.tool.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.studio.tool.weather.R;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class WCityListAdapter extends RecyclerView.Adapter<WCityListAdapter.ItemHolder> {
  private final int VIEW_TYPE = 5;
  private List<String> mAllCityList;
  private Context context;
  private OnItemClickListener onItemClickListener;
  public HashMap<String, Integer> alphaIndexer;// 存放存在的首字母和与之对应的列表位置

  private String[] sections;// 存放存在的首字母

  public WCityListAdapter(Context mContext, List<String> mAllCityList) {
    this.mAllCityList = mAllCityList;
    this.context = mContext;

    alphaIndexer = new HashMap<>();
    // sections is sized to the whole list, but only the indices that start a group get a letter;
    // the rest stay null. For Austin, Albany, Boston this gives alphaIndexer A→0, B→2 and sections
    // A, null, B.
    sections = new String[mAllCityList.size()];

    for (int i = 0; i < this.mAllCityList.size(); i++) {
      // 当前首字母
      String currentStr = getAlpha(this.mAllCityList.get(i));
      // 上一个首字母，如果不存在为" "
      String previewStr = (i - 1) >= 0 ? getAlpha(this.mAllCityList.get(i - 1)) : " ";
      // The first row compares against a space, which no getAlpha result equals. So index 0 always
      // starts a group, even when its key is the empty non-letter key.
      if (!previewStr.equals(currentStr)) {
        String name = getAlpha(this.mAllCityList.get(i));
        alphaIndexer.put(name, i);
        sections[i] = name;
      }
    }
  }

  private String getAlpha(String str) {
    // Takes the first character after trimming, so a blank or empty name makes substring throw.
    // Only an ASCII letter is returned, in upper case; anything else gives an empty string.
    char first = str.trim().substring(0, 1).charAt(0);
    Pattern pattern = Pattern.compile("^[A-Za-z]+$");
    if (pattern.matcher(first + "").matches()) {
      return (first + "").toUpperCase();
    } else {
      return "";
    }
  }

  @Override
  public int getItemCount() {
    return mAllCityList.size() == 0 ? 0 : mAllCityList.size();
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  @Override
  public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ItemHolder(
        LayoutInflater.from(context).inflate(R.layout.item_city_list, parent, false));
  }

  @Override
  public void onBindViewHolder(ItemHolder holder, final int position) {

    holder.tvCityName.setText(mAllCityList.get(position));
    holder.llMain.setOnClickListener(v -> {
      if (onItemClickListener != null) {
        // getAdapterPosition is read at click time, so the reported position follows later inserts
        // or removals.
        onItemClickListener.onItemClick(holder.getAdapterPosition(), holder);
      }
    });
    // 当前首字母
    String currentStr = getAlpha(mAllCityList.get(position));
    // 上一个首字母，如果不存在为空字符串
    String previewStr = (position - 1) >= 0 ? getAlpha(mAllCityList.get(position - 1)) : "";

    // Unlike the constructor, row 0 compares against an empty string. So a first row whose name
    // starts with a non-letter shows no header.
    if (previewStr.equals(currentStr)) {
      holder.tvAlpha.setVisibility(View.GONE);
    } else {
      holder.tvAlpha.setVisibility(View.VISIBLE);
      holder.tvAlpha.setText(currentStr);
    }
  }

  public interface OnItemClickListener {
    void onItemClick(int position, ItemHolder holder);
  }

  public int getVIEW_TYPE() {
    return VIEW_TYPE;
  }

  public class ItemHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_alpha)
    TextView tvAlpha;
    @BindView(R.id.tv_city_name)
    TextView tvCityName;
    @BindView(R.id.ll_main)
    LinearLayout llMain;

    public ItemHolder(View itemView) {
      super(itemView);

      ButterKnife.bind(this, itemView);
    }
  }
}
