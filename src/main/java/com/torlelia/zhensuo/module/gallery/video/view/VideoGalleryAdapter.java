/*
 * Binds each video gallery item into its holder and tracks one current holder for playCurrent and
 * stopCurrent to act on. convert fills the holder and routes the item view's input clicks back
 * through the adapter to a single outer listener. The attach and detach hooks skip the list's
 * non-item views. Attaching makes the holder current, hides the pause overlay, shows the cover and
 * passes the report info down. Detaching stops playback, so a holder that scrolls off screen does
 * not keep playing.
 */
package com.torlelia.zhensuo.module.gallery.video.view;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torlelia.zhensuo.module.gallery.video.bean.VideoGalleryBean;

import unnamed.VideoGalleryViewHolder;

public class VideoGalleryAdapter extends BaseQuickAdapter<VideoGalleryBean, VideoGalleryViewHolder> implements VideoGalleryItemView.OnInputClickListener {

    /**
     * The holder attached most recently that carries a video, or one set through setCurrentHolder.
     * Detaching does not clear it.
     */
    public VideoGalleryViewHolder currentHolder;
    /**
     * Given to every attached item view, which hands it to the report helper when the share
     * dialog's report action fires.
     */
    public String reportVideoInfo;
    public OnInputClickListener inputClickListener;

    public VideoGalleryAdapter(int layoutResId, String reportVideoInfo) {
        super(layoutResId);
        this.reportVideoInfo = reportVideoInfo;
    }

    @Override
    public void convert(VideoGalleryViewHolder holder, final VideoGalleryBean item) {
        holder.bindData(item);
        holder.videoPath = item.video_url;
        // Stores the adapter position as of this bind, so code holding only the root view can read
        // the position back.
        holder.rootLayout.setTag(holder.getAdapterPosition());
        holder.videoItemView.mVideoPlayerView.setLooping(true);
        // The adapter registers itself as the listener, so input taps from every item reach
        // inputClickListener through onInputClick.
        holder.videoItemView.setOnInputClickListener(this);
    }

    @Override
    public void onViewAttachedToWindow(VideoGalleryViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int viewType = holder.getItemViewType();
        // Header, loading, footer and empty views carry no video.
        if (viewType == 1365 || viewType == 273 || viewType == 819 || viewType == 546) {
            return;
        }
        // Attach order decides which holder is current: the last holder to attach wins.
        currentHolder = holder;
        currentHolder.videoItemView.mPauseView.setVisibility(View.GONE);
        currentHolder.videoItemView.ivCoverView.setVisibility(View.VISIBLE);
        currentHolder.videoItemView.setReportVideoInfo(reportVideoInfo);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VideoGalleryViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int viewType = holder.getItemViewType();
        if (viewType == 1365 || viewType == 273 || viewType == 819 || viewType == 546) {
            return;
        }
        holder.videoItemView.mVideoPlayerView.stopPlayback();
    }

    public void playCurrent() {
        // Returns early when there is no current holder or it is already playing, so repeated
        // calls do not reload the path.
        if (currentHolder == null || currentHolder.videoItemView.mVideoPlayerView.isPlaying())
            return;
        // The path copied in convert is set before preparePlayer and start, so the player opens
        // this holder's own item.
        currentHolder.videoItemView.mVideoPlayerView.setVideoPath(currentHolder.videoPath);
        currentHolder.preparePlayer();
        currentHolder.videoItemView.mVideoPlayerView.start();
        currentHolder.videoItemView.mPauseView.setVisibility(View.GONE);
    }

    public void setCurrentHolder(VideoGalleryViewHolder holder) {
        this.currentHolder = holder;
    }

    /**
     * Each reference is checked before use, so this can run before anything is attached or after
     * the item view's bindings have been cleared.
     */
    public void stopCurrent() {
        if (currentHolder == null) return;
        if (currentHolder.videoItemView == null) return;
        if (currentHolder.videoItemView.mVideoPlayerView != null) {
            currentHolder.videoItemView.mVideoPlayerView.stopPlayback();
        }
        if (currentHolder.videoItemView.ivCoverView != null) {
            currentHolder.videoItemView.ivCoverView.setVisibility(View.VISIBLE);
        }
    }

    public void setOnInputClickListener(OnInputClickListener listener) {
        this.inputClickListener = listener;
    }

    @Override
    public void onInputClick(VideoGalleryBean item) {
        // When no outer listener is set, the tap is dropped.
        if (inputClickListener != null)
            inputClickListener.onInputClick(item);
    }

    public interface OnInputClickListener {
        void onInputClick(VideoGalleryBean item);
    }

    @Override
    public VideoGalleryViewHolder createBaseViewHolder(View view) {
        return new VideoGalleryViewHolder(view);
    }

}
