/*
 * Shows a list of image URLs as square cells, three across. The cell side is derived from the
 * screen width once in the constructor. On each bind that side is applied to the image view, which
 * is then loaded through Universal Image Loader with the app's shared display options.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;
import unnamed.ScreenUtils;

public class OperationDetailImageAdapter extends BaseRecyclerAdapter<String> {

  private int itemSize;

  public OperationDetailImageAdapter(@NonNull Context context, List<String> dataList) {
    super(context, dataList);
    // Each dp value is cast to int before doubling. On a 1080px screen at density 3, (1080 - 9*2 -
    // 45*2) / 3 = 324px.
    itemSize = (ScreenUtils.getScreenWidth() - (int) DensityUtils.dpToPxFloat(3) * 2 - (int) DensityUtils.dpToPxFloat(15) * 2) / 3;
  }

  @Override public BaseViewHolder onCreateItemHolder(int position, int viewType, View view, ViewGroup parent) {
    // Inflated with a null parent, so the holder's own constructor gets a view with no parent
    // layout params yet.
    return new OperationDetailImageViewHolder(View.inflate(context, R.layout.item_operation_detail_image, null));
  }

  @Override public void onBindItem(BaseViewHolder holder, int position, String url, int viewType) {
    OperationDetailImageViewHolder operationDetailImageViewHolder = (OperationDetailImageViewHolder) holder;
    // Width and height are set again on each bind, so recycled cells keep the square size before
    // the image loads.
    operationDetailImageViewHolder.iv_pic.getLayoutParams().width = itemSize;
    operationDetailImageViewHolder.iv_pic.getLayoutParams().height = itemSize;
    ImageLoader.getInstance().displayImage(url, operationDetailImageViewHolder.iv_pic, Constants.displayOptions);
  }

  public class OperationDetailImageViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
    @BindView(R.id.operationDetail_item_image) public ImageView iv_pic;

    public OperationDetailImageViewHolder(View itemView) {
      super(itemView);
    }

    @Override public View getContentView() {
      return contentView;
    }
  }
}
