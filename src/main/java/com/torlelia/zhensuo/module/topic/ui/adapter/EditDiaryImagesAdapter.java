/*
 * Renders a grid of MaterialBean entries in which type 1 is a photo, type 2 a video and type 4 an
 * add tile. All types share one view holder, whose parts are shown or hidden according to the
 * type. A photo with a thumb path is loaded through ImageLoader; otherwise Glide loads the local
 * file scaled down. Taps are filtered by ClickGuard and passed to the ClickImageItem set through
 * setClickListener, which must be set before any tap because it is called without a null check. A
 * delete tap hands the list change to the listener and then notifies the view.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.albumlibrary.album.bean.MaterialBean;
import com.selledex.albumlibrary.album.view.SquareImg;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.SquareLinearLayout;

import java.io.File;
import java.util.List;

import unnamed.ClickGuard;
import unnamed.DensityUtils;
import unnamed.ScreenUtils;
import com.bumptech.glide.Glide;

public class EditDiaryImagesAdapter extends GMRecyclerAdapter<MaterialBean> {

    public ClickImageItem clickListener;

    public EditDiaryImagesAdapter(@NonNull Context context, List<MaterialBean> mBeans) {
        super(context, mBeans);
    }

    /**
     * Width of one cell for four columns after 39 dp of margins and gaps, computed once when the
     * adapter is built. Image loads below request half of it. Example: a 1080 px screen where 39
     * dp is 117 px gives 240 px.
     */
    public int imageSize = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(39)) / 4;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EditDiaryImagesAdapterViewHolder eHolder = (EditDiaryImagesAdapterViewHolder) holder;
        // Holders are reused across types, so each bind starts from the photo layout and the add
        // case switches it back.
        eHolder.llAdd.setVisibility(View.GONE);
        eHolder.rlImage.setVisibility(View.VISIBLE);
        // Types other than 1, 2 and 4 keep this reset state plus whatever image and tile listener
        // the reused holder already had.
        switch (mBeans.get(position).getType()){
            case 1: //image
                eHolder.ivVideo.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mBeans.get(position).getThumbPath())){
                    ImageLoader.getInstance().displayImage(mBeans.get(position).getThumbPath(), eHolder.ivImage);
                }else {
                    // Without a thumbnail, Glide decodes the original file at half the cell size
                    // and uses the placeholder for loading, error and null.
                    Glide.with(mContext).load(new File(mBeans.get(position).getPath()))
                            .error(R.drawable.image_placeholder)
                            .placeholder(R.drawable.image_placeholder)
                            .fallback(R.drawable.image_placeholder)
                            .override(imageSize / 2, imageSize / 2)
                            .into(eHolder.ivImage);
                }
                // Only photos open the editor, with the index captured at bind time.
                eHolder.rlImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickGuard.isFastClick()) {
                            clickListener.editImageListener(position);
                        }
                    }
                });
                break;
            case 2: //video
                eHolder.ivVideo.setVisibility(View.VISIBLE);
                // Clearing the listener keeps a holder reused from a photo from opening the editor
                // for a video.
                eHolder.rlImage.setOnClickListener(null);
                if (!TextUtils.isEmpty(mBeans.get(position).getThumbPath())){
                    String sss = mBeans.get(position).getThumbPath();
                    // A video prefers its thumbnail file and falls back to loading the video path
                    // itself.
                    Glide.with(mContext).load(new File(mBeans.get(position).getThumbPath()))
                            .error(R.drawable.image_placeholder)
                            .placeholder(R.drawable.image_placeholder)
                            .fallback(R.drawable.image_placeholder)
                            .override(imageSize / 2, imageSize / 2)
                            .into(eHolder.ivImage);
                }else {
                    String sss = mBeans.get(position).getPath();
                    Glide.with(mContext).load(new File(mBeans.get(position).getPath()))
                            .error(R.drawable.image_placeholder)
                            .placeholder(R.drawable.image_placeholder)
                            .fallback(R.drawable.image_placeholder)
                            .override(imageSize / 2, imageSize / 2)
                            .into(eHolder.ivImage);
                }
                break;
            // The add tile hides the photo container and the video badge and shows only the plus
            // tile.
            case 4: //add
                eHolder.llAdd.setVisibility(View.VISIBLE);
                eHolder.rlImage.setVisibility(View.GONE);
                eHolder.ivVideo.setVisibility(View.GONE);
                eHolder.llAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickGuard.isFastClick()) {
                            clickListener.addImageListener();
                        }
                    }
                });
                break;
        }
        eHolder.rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickGuard.isFastClick()) {
                    // The checks below read mBeans after the listener has run, so they see any
                    // change the listener made.
                    clickListener.deleteImageListener(position);
                    // When ten entries remain and the last one is not the add tile, that last bean
                    // is turned into the add tile by clearing its path and setting type 4.
                    if (mBeans.size() == 10 && mBeans.get(mBeans.size()-1).getType() != 4){
                        mBeans.get(mBeans.size()-1).setPath(null);
                        mBeans.get(mBeans.size()-1).setType(4);
                        notifyItemRemoved(position);
                    }else {
                        // Otherwise the removed row animates out, and the rows from there on are
                        // rebound so that their captured positions match the list again.
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, mBeans.size());
                    }
                }
            }
        });

    }

    public void setClickListener(ClickImageItem clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callbacks for the three tile actions. Delete and edit receive the bind-time index, and add
     * receives nothing.
     */
    public interface ClickImageItem {
        //添加图片
        void addImageListener();

        //删除图片
        void deleteImageListener(int position);

        //编辑图片
        void editImageListener(int position);
    }

    public class EditDiaryImagesAdapterViewHolder extends BaseViewHolder {
        //加号
        @BindView(R.id.edit_diary_ll_add)
        public SquareLinearLayout llAdd;
        //删除
        @BindView(R.id.edit_diary_rl_delete)
        public RelativeLayout rlDelete;
        //照片
        @BindView(R.id.edit_diary_rl_image)
        public RelativeLayout rlImage;
        @BindView(R.id.edit_diary_iv_image)
        public SquareImg ivImage;
        @BindView(R.id.edit_diary_iv_video)
        public ImageView ivVideo;


        public EditDiaryImagesAdapterViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position gets the same holder, and the look for each type is applied in
        // onBindViewHolder.
        return new EditDiaryImagesAdapterViewHolder(View.inflate(mContext, R.layout.item_edit_diary_iamges, null));
    }

}
