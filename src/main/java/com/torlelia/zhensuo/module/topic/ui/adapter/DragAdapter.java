/*
 * Shows a grid of chosen image and video paths in which the entry "topic_add_image" stands for an
 * add button, and lets the user reorder entries by dragging. The chained with… methods set the
 * adapter up. withContext also casts the context to AddImgItemClickListener, so that context must
 * implement the interface. imagePaths drives the item count and the rendering, while extraPaths is
 * swapped in step with it during moves, so both lists must have the same length. Delete taps and
 * add taps go to the listener; the adapter never removes entries itself.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.DragItemRecyclerView;

import java.util.Collections;
import java.util.List;

import unnamed.CenterCropTransformation;
import unnamed.DensityUtil;
import unnamed.MediaUtils;
import unnamed.RoundedCornersTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class DragAdapter extends RecyclerView.Adapter<DragAdapter.DragImageViewHolder> implements DragItemRecyclerView.ItemTouchHelperAdapter {


    // 显示当前数据类
    public List<String> imagePaths;
    /**
     * Matches imagePaths index by index. onItemMove swaps it alongside imagePaths, so it must be
     * non-null and at least as long.
     */
    public List<String> extraPaths;

    public Context context;

    public AddImgItemClickListener itemClickListener;

    /**
     * Side length in pixels of one square cell, recomputed in every onCreateViewHolder from the
     * screen width.
     */
    public float itemSize;

    public Drawable addImageDrawable;
    public Drawable deleteDrawable;

    public boolean isRemoveMode;

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public List<String> getExtraPaths() {
        return extraPaths;
    }

    public DragAdapter withContext(Context context) {
        this.context = context;
        // Throws ClassCastException unless the context implements AddImgItemClickListener.
        // setItemClickListener can replace the listener afterwards.
        this.itemClickListener = (AddImgItemClickListener) context;
        return this;
    }

    public DragAdapter withImagePaths(List<String> uris) {
        this.imagePaths = uris;
        return this;
    }

    public DragAdapter withPosition(int position) {
        return this;
    }

    public DragAdapter withAddImageDrawable(Drawable addDrawable){
        this.addImageDrawable = addDrawable;
        return this;
    }

    public DragAdapter withDeleteDrawable(Drawable deleteDrawable){
        this.deleteDrawable = deleteDrawable;
        return this;
    }

    public DragAdapter withRemoveMode(boolean isRemoveMode) {
        this.isRemoveMode = isRemoveMode;
        return this;
    }

    public void setItemClickListener(AddImgItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public DragAdapter withExtraPaths(List<String> uris) {
        this.extraPaths = uris;
        return this;
    }

    public interface AddImgItemClickListener {
        void onItemRemove(int position);

        void onItemClick();
    }


    @Override
    public void onBindViewHolder(final DragImageViewHolder holder, final int position) {
        // A null list or an empty path returns before anything is set, so the holder keeps
        // whatever it showed last.
        if (imagePaths == null || TextUtils.isEmpty(imagePaths.get(position))) return;//获取图片路径
        // The add entry shows only the add button, using the custom drawable when one was given.
        if (imagePaths.get(position).equals("topic_add_image")) {//判断当前应添加图片还是视频
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivPhoto.setVisibility(View.GONE);
            holder.ivVideoIcon.setVisibility(View.GONE);
            holder.ivAddImage.setVisibility(View.VISIBLE);
            if (addImageDrawable != null)
                holder.ivAddImage.setImageDrawable(addImageDrawable);
        } else {
            holder.ivDelete.setVisibility(View.VISIBLE);
            // Remove mode picks a different delete icon, and a deleteDrawable, if set, overrides
            // either choice.
            if (isRemoveMode) {
                holder.ivDelete.setImageResource(R.drawable.icon_remove_img);
            } else {
                holder.ivDelete.setImageResource(R.drawable.item_topic_del);
            }
            if (deleteDrawable != null)
                holder.ivDelete.setImageDrawable(deleteDrawable);
            holder.ivPhoto.setVisibility(View.VISIBLE);
            holder.ivAddImage.setVisibility(View.GONE);
            // Loads the path as a bitmap, center-cropped and rounded by 6 dp, with the placeholder
            // shown both while loading and on error.
            Glide.with(context)
                    .asBitmap()
                    .load(imagePaths.get(position))
                    .error(R.drawable.image_placeholder)
                    .placeholder(R.drawable.image_placeholder)
                    .apply(new RequestOptions()
                            .transform(
                                    new CenterCropTransformation(),
                                    new RoundedCornersTransform(DensityUtil.dpToPx(6)))).into(holder.ivPhoto);
            // Any path that MediaUtils does not treat as an image gets the video badge.
            if (MediaUtils.isImageFile(imagePaths.get(position))) {//判断是否显示视频icon
                holder.ivVideoIcon.setVisibility(View.GONE);
            } else {
                holder.ivVideoIcon.setVisibility(View.VISIBLE);
            }
        }
        // The delete icon is hidden on the add entry, so only real items report removal. The
        // reported index is the one captured at bind time.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {//移除该图片或视频。
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onItemRemove(position);
            }
        });
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the add entry reacts to a tap on the cell; real items ignore it.
                if (imagePaths.get(position).equals("topic_add_image"))
                    itemClickListener.onItemClick();
            }
        });
    }

    @Override
    public DragImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the parent's context when withContext was never called, so the listener is
        // then only what setItemClickListener supplied.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_topic_drag_img, parent, false);
        DragImageViewHolder h = new DragImageViewHolder(view);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();//屏幕宽度
        // Screen width minus two 15 dp margins and two 10 dp gaps, split into three columns.
        // Example: for a 1080 px screen where 15 dp is 45 px and 10 dp is 30 px, (1080 - 90 - 60)
        // / 3 = 310 px.
        itemSize = (width - DensityUtil.dpToPx(15) * 2 - DensityUtil.dpToPx(10) * 2) / 3f;

        // The add button and the photo are both forced to the square cell size, and these casts
        // require their parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) h.ivAddImage.getLayoutParams();
        rlParams.width = (int) itemSize;
        rlParams.height = (int) itemSize;
        h.ivAddImage.setLayoutParams(rlParams);

        RelativeLayout.LayoutParams rlVideoParams = (RelativeLayout.LayoutParams) h.ivPhoto.getLayoutParams();
        rlVideoParams.width = (int) itemSize;
        rlVideoParams.height = (int) itemSize;
        h.ivPhoto.setLayoutParams(rlVideoParams);
        return h;
    }

    @Override
    public int getItemCount() {
        // The add entry is counted too, since it is an element of imagePaths.
        if (imagePaths != null) {
            return imagePaths.size();
        } else {
            return 0;
        }
    }


    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Drops onto the add entry or onto a video are refused, so those entries stay where they
        // are.
        if (imagePaths.get(toPosition).equals("topic_add_image"))
            return false;
        if (!MediaUtils.isImageFile(imagePaths.get(toPosition)))
            return false;
        // Adjacent swaps shift the items in between so that the dragged item lands at toPosition.
        // Moving 0 to 2 turns [a, b, c] into [b, c, a].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(imagePaths, i, i + 1);
                Collections.swap(extraPaths, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(imagePaths, i, i - 1);
                Collections.swap(extraPaths, i, i - 1);
            }
        }
        // Reports the change as a single item moving, which matches the shifted list.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }


    public class DragImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPhoto;
        public ImageView ivAddImage;
        public ImageView ivDelete;
        public ImageView ivVideoIcon;
        public RelativeLayout rlItem;

        /**
         * Looks the views up by id once per holder, and each cast requires the layout to use that
         * view class.
         */
        public DragImageViewHolder(View itemView) {
            super(itemView);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            ivAddImage = (ImageView) itemView.findViewById(R.id.iv_add_image);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            ivVideoIcon = (ImageView) itemView.findViewById(R.id.iv_video_icon);
        }
    }


}
