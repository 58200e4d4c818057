/*
 * Pages through a list of media items. Each page shows the item's file as an image through Glide,
 * a selection checkbox and, for videos, a play button that swaps the image for a
 * PLVideoTextureView. Selection state lives in the selectedPaths list the caller passes in, which
 * holds material ids and is changed in place, and in the videoCount field. Every change is
 * reported through callback.checkNews. Limits come from AlbumConfig: total selections, selected
 * videos and a video size cap.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.selledex.albumlibrary.R;
import com.selledex.albumlibrary.album.bean.MaterialBean;
import com.selledex.albumlibrary.album.callback.RefreshCallBack;
import com.selledex.albumlibrary.album.view.photoview.PhotoView;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.io.File;
import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {
    public List<MaterialBean> materials;
    public Context context;
    public List<String> selectedPaths;
    public RefreshCallBack callback;
    /**
     * Selected video count shared by every page; it starts at the caller's value and moves only
     * when a video id is added to or removed from selectedPaths.
     */
    public int videoCount;

    public ImagePreviewAdapter(List<MaterialBean> materials, Context context, List<String> selectedPaths, RefreshCallBack callback, int videoCount) {
        this.materials = materials;
        this.context = context;
        this.selectedPaths = selectedPaths;
        this.callback = callback;
        this.videoCount = videoCount;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so instantiateItem is not reached to call get on it.
        return materials != null ? materials.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the whole test.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching because the view is added by hand at the end of this method,
        // at index 0.
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_preview, container, false);
        PLVideoTextureView videoView = view.findViewById(R.id.preview_videoview);
        PhotoView photoView = view.findViewById(R.id.preview_img);
        final ImageView playBtn = view.findViewById(R.id.iv_play);
        CheckBox imageCheckBox = view.findViewById(R.id.preview_cb);
        // 包裹视频的FrameLayout
        final FrameLayout previewFl = view.findViewById(R.id.preview_fl);
        final MaterialBean material = materials.get(position);
        // 首次展示的时候加载占位图片
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder);
        // A null item leaves the page with its layout only and no listeners.
        if (material != null) {
            // Any type other than 1 counts as a video.
            final boolean isVideo = material.getType() != 1;
            playBtn.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            Glide.with(context).load(new File(material.getPath())).apply(options).into(photoView);
            // The checkbox is set before its listener is attached, so restoring the saved state
            // does not report a change.
            if (selectedPaths.size() > 0 && selectedPaths.contains(material.getId())) {
                imageCheckBox.setChecked(true);
            } else {
                imageCheckBox.setChecked(false);
            }
            imageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) // 选中
                    {
                        // 当前要添加的媒体数量不能多于上限
                        if (selectedPaths.size() >= AlbumConfig.maxSelectCount) {
                            imageCheckBox.setChecked(false);
                            // A configured limitTip replaces the default message.
                            if (TextUtils.isEmpty(AlbumConfig.limitTip)) {
                                Toast.makeText(context, "小主不要贪心哦，一次最多不超过" + AlbumConfig.maxSelectCount + "个哦～", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, AlbumConfig.limitTip, Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                        // 当前要添加的视频数量不能多于上限
                        if (videoCount >= AlbumConfig.maxVideoCount && isVideo) {
                            imageCheckBox.setChecked(false);
                            Toast.makeText(context, "一次上传视频最多不超过" + AlbumConfig.maxVideoCount + "个", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // 检测视频大小，最大300MB
                        if (isVideo && material.getSize() > 300 * 1024 * 1024) {
                            imageCheckBox.setChecked(false);
                            Toast.makeText(context, "视频最大不超过300MB", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The contains test keeps a repeated check from adding the id twice or
                        // counting the video twice.
                        if (!selectedPaths.contains(material.getId())) {
                            if (isVideo) {
                                ++videoCount;
                            }
                            selectedPaths.add(material.getId());
                            callback.checkNews(material, true, material.getId());
                        }
                    } else if (selectedPaths.contains(material.getId())) {
                        if (isVideo) {
                            --videoCount;
                        }
                        selectedPaths.remove(material.getId());
                        callback.checkNews(material, false, material.getId());
                    }
                }
            });
            // 播放按钮点击监听
            playBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playVideo(videoView, material.getPath(), photoView, playBtn, previewFl);
                }
            });
            // FrameLayout点击暂停或播放视频
            previewFl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the frame toggles playback, showing the play button when it pauses
                    // and hiding it when it starts.
                    if (videoView != null) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                            playBtn.setVisibility(View.VISIBLE);
                        } else {
                            playBtn.setVisibility(View.GONE);
                            videoView.start();
                        }
                    }
                }
            });
        }
        container.addView(view, 0);
        return view;
    }

    public final void playVideo(final PLVideoTextureView videoView, String path, final PhotoView photoView, final ImageView playBtn, final FrameLayout previewFl) {
        // Swaps the image and play button for the video frame, then stops any earlier playback on
        // this view before setting the new source.
        photoView.setVisibility(View.GONE);
        playBtn.setVisibility(View.GONE);
        previewFl.setVisibility(View.VISIBLE);
        videoView.stopPlayback();
        // 视频准备完成后回调
        videoView.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int preparedTime) {
                // 视频准备完成后直接开始播放
                videoView.start();
            }
        });
        // 视频播放完成后回调
        videoView.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                // 播放完成后展示图片和播放按钮
                photoView.setVisibility(View.VISIBLE);
                playBtn.setVisibility(View.VISIBLE);
                // 并且隐藏视频
                previewFl.setVisibility(View.GONE);
            }
        });
        videoView.setDisplayOrientation(0);
        // The options are built fresh on each call and set before the path.
        AVOptions options = new AVOptions();
        options.setInteger("mediacodec", 0);
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("live-streaming", 0);
        options.setInteger("cache-buffer-duration", 2000);
        options.setInteger("max-cache-buffer-duration", 4000);
        videoView.setAVOptions(options);
        videoView.setVideoPath(path);
        // addOnScrollChangedListener and removeOnScrollChangedListener throw IllegalStateException
        // on an observer that is no longer alive, hence both isAlive checks.
        if (videoView.getViewTreeObserver().isAlive()) {
            // The first scroll change anywhere in this view tree, such as paging away, stops
            // playback, restores the image and removes this listener, so each playVideo call
            // leaves at most one such listener running until then.
            videoView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    photoView.setVisibility(View.VISIBLE);
                    playBtn.setVisibility(View.VISIBLE);
                    previewFl.setVisibility(View.GONE);
                    videoView.stopPlayback();
                    if (videoView.getViewTreeObserver().isAlive()) {
                        videoView.getViewTreeObserver().removeOnScrollChangedListener(this);
                    }
                }
            });
        }
    }

}
