/*
 * Lists CommonTag search results as rows that show each tag's name. A tap on the name passes that
 * tag to the OnActionListener that was set, if any.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

public class TagSearchResultAdapter extends BaseRecyclerAdapter<CommonTag> {

  /**
   * Optional. Clicks are ignored until it is set.
   */
  private OnActionListener listener;

  public TagSearchResultAdapter(@NonNull Context context, @NonNull List<CommonTag> dataList) {
    super(context, dataList);
  }

  @Override public BaseViewHolder onCreateItemHolder(int position, int viewType, View itemView, ViewGroup viewGroup) {
    // Inflates against the parent without attaching, so the row keeps the layout params from its
    // XML.
    return new TagSearchResultViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_tag_search_result, viewGroup, false));
  }

  public void setOnActionListener(OnActionListener listener) {
    this.listener = listener;
  }

  public interface OnActionListener {
    void onItemClick(CommonTag model);
  }

  @Override public void onBindItem(final BaseViewHolder viewHolder, int position, CommonTag item, int viewType) {
    TagSearchResultViewHolder holder = ((TagSearchResultViewHolder) viewHolder);
    holder.tv_name.setText("" + item.name);
    // A new click listener replaces the old one on each bind, so a recycled row reports the tag it
    // now shows.
    holder.tv_name.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The check lets rows bind and be tapped before any listener has been set.
        if (null != listener) {
          listener.onItemClick(item);
        }
      }
    });
  }

  public class TagSearchResultViewHolder extends BaseViewHolder {
    @BindView(R.id.tag_searchResult_tv_name) public TextView tv_name;

    public TagSearchResultViewHolder(View view) {
      super(view);
    }

    @Override public View getConvertView() {
      return itemView;
    }
  }
}
