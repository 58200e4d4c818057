/*
 * Shows FlowImageBean items as a horizontal row of FlowImageView thumbnails. Each bind copies the
 * bean's fields into the view, routes the view's delete and click callbacks to an optional
 * OnActionListener, and then may start a transfer. It uploads when the bean has a local file path
 * but no URL, and downloads when it has only a URL. When a transfer starts, the bean in mBeans is
 * flagged as loading. The setters return the adapter, so image size and listener can be chained.
 */
package com.torlelia.zhensuo.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.FlowImageBean;
import com.torlelia.zhensuo.common.view.FlowImageView;

import java.util.List;

@SuppressWarnings("All")
public class HorizontalImageViewAdapter extends GMRecyclerAdapter<FlowImageBean> {

    public OnActionListener actionListener;

    /**
     * Passed to every FlowImageView on bind; it stays 0 until setImageSize is called.
     */
    public int imageSize;

    public HorizontalImageViewAdapter(@NonNull Context context, List<FlowImageBean> list) {
        super(context, list);
    }

    public HorizontalImageViewAdapter setImageSize(int imageSize) {
        this.imageSize = imageSize;
        return this;
    }

    public HorizontalImageViewAdapter setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

        @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HorizontalImageViewViewHolder viewHolder
                = new HorizontalImageViewViewHolder(View
                .inflate(mContext, R.layout.listitem_horizontal_imageview, null));
        // Marks the holder as not recyclable, so RecyclerView does not reuse this holder's
        // FlowImageView for another position.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindImage(position, mBeans.get(position), (HorizontalImageViewViewHolder) holder);
    }

    public final void bindImage(final int position, final FlowImageBean bean, HorizontalImageViewViewHolder convertView) {
        convertView.fiv.setFlowImageBean(bean);
        convertView.fiv.setImageSize(imageSize);
        convertView.fiv.setImageUrl(bean.imageUrl);
        convertView.fiv.setImageName(bean.imageName);
        convertView.fiv.setImageType(bean.imageType);
        
        convertView.fiv.setSourceImage(bean.sourceImage);
        convertView.fiv.setCover(bean.isCover);

        // A new listener is set on each bind. Delete reports the position captured at bind time,
        // and click hands back the view itself; both do nothing while actionListener is null.
        convertView.fiv.setOnActionListener(new FlowImageView.OnActionListener() {
            @Override
            public void onRetry(FlowImageView flowImageView) {
            }

            @Override
            public void onDelete(FlowImageView flowImageView) {
                if (actionListener != null) {
                    actionListener.onDelete(position);
                }
            }

            @Override
            public void onClick(FlowImageView flowImageView) {
                if (actionListener != null) {
                    actionListener.onClickImageThumb(flowImageView);
                }
            }
        });
        
        // With filePath set and imageUrl empty, the file is uploaded, as the cover when isFirst is
        // true. With filePath set and imageUrl present, nothing starts. With no filePath, a
        // non-empty imageUrl is downloaded, and with neither, nothing happens.
        if (!TextUtils.isEmpty(bean.filePath)) {
            convertView.fiv.setFilePath(bean.filePath);
            if (TextUtils.isEmpty(bean.imageUrl)){
                if(bean.isFirst) {
                    mBeans.get(position).isCover = true;
                    mBeans.get(position).isLoading = true;
                    convertView.fiv.toUploadImageFileForCover(mContext);
                } else {
                    mBeans.get(position).isLoading = true;
                    convertView.fiv.toUploadImageFile(mContext);
                }
            }
        } else {
            if (!TextUtils.isEmpty(bean.imageUrl)){
                mBeans.get(position).isLoading = true;
                convertView.fiv.toDownloadImage();
            }
        }
    }

    public interface OnActionListener {
        void onClickImageThumb(FlowImageView flowImageView);

        void onDelete(int position);
    }
    
    public class HorizontalImageViewViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.create_questions_horizontal_view_fiv)
        public FlowImageView fiv;
    
        public HorizontalImageViewViewHolder(View itemView) {
            super(itemView);
        }
    }
}
