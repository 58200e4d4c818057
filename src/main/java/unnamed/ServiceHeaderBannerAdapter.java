/*
 * Banner pager adapter for a service header's pictures. Each page shows one picture loaded with
 * Glide, and pictures that carry a video URL get an overlay icon. A click on such a picture logs a
 * statistics event and opens the video player. The header supplies both the picture list and the
 * service id used in the event. pics is pointed at the superclass's data list after construction
 * and after each setHeader.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.selledex.live.player.VideoPlayerActivity;
import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.ServiceHeader;
import com.torlelia.zhensuo.module.welfare.bean.ServiceHeaderPic;

import java.util.HashMap;
import java.util.List;

public class ServiceHeaderBannerAdapter extends BannerPagerAdapter<ServiceHeaderPic> {

    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .showImageOnFail(R.drawable.common_banner_bg)
            .showImageOnLoading(R.drawable.common_banner_bg)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /** The header's pictures (the same list as data), which the banner view reads. */
    public List<ServiceHeaderPic> pics;

    public ServiceHeaderBannerAdapter(Context context, List<ServiceHeaderPic> bannerList) {
        super(context, bannerList);
        // pics is set from data after super(...), so both names refer to the list the superclass
        // holds.
        pics = data;
    }

    public ServiceHeaderBannerAdapter(Context context, ServiceHeader header) {
        this(context, header.header_pic);
        // header is assigned after the chained constructor and before refresh(). The list-only
        // constructor leaves it null; then the click handler's statistics call throws, and the
        // exception is printed.
        this.header = header;
        refresh();
    }

    public void setHeader(ServiceHeader header) {
        updateData(header.header_pic);
        // pics is reassigned from data after updateData, so it follows whatever list data now
        // holds.
        pics = data;
        this.header = header;
    }

    @Override
    public View createView(int position) {
        final ServiceHeaderPic banner = data.get(position);
        // A new item view is inflated on every call, and nothing is reused between positions.
        View rootView = View.inflate(context, R.layout.listitem_welfare_detail_new_banner, null);
        final ImageView imageView = (ImageView) rootView.findViewById(R.id.item_welfare_detail_new_banner_iv);
        ImageView leftTopiImageView = (ImageView) rootView.findViewById(R.id.item_welfare_detail_new_banner_videoCenter);

        // The same banner drawable is shown while loading and when the load fails.
        GlideRequests.with(context).load(banner.pic)
                .placeholder(R.drawable.common_banner_bg)
                .error(R.drawable.common_banner_bg)
                .into(imageView);

        // The overlay icon shows only for pictures with a non-empty video_url and is hidden
        // otherwise.
        if (!TextUtils.isEmpty(banner.video_url)) {
            leftTopiImageView.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(banner.video_url)) {
            leftTopiImageView.setVisibility(View.GONE);
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on pictures without a video do nothing. The statistics event and the
                // player launch sit in separate try blocks, so a failed event still opens the
                // video.
                if (!TextUtils.isEmpty(banner.video_url)) {
                    try {
                        HashMap map = new HashMap<>();
                        map.put("service_id", header.service_id + "");
                        StatisticsSDK.onEvent("welfare_detail_click_album_video", map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (!TextUtils.isEmpty(banner.video_url)) {
                            Intent videoIntent = new Intent(context, VideoPlayerActivity.class);
                            videoIntent.putExtra("videoPath", banner.video_url);
                            // The picture view is passed as the trigger view for the launch.
                            ActivityLauncher.startActivity(context, videoIntent, imageView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        return rootView;
    }

    public ServiceHeader getHeader() {
        return header;
    }

    public ServiceHeader header;
}
