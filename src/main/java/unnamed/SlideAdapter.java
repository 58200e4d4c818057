package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.TopicSlide;

import java.util.List;

/** The older community home's slides (Index.slides) in its header's banner; a tap opens the slide's url. */
public class SlideAdapter extends BannerPagerAdapter<TopicSlide> {

    public SlideAdapter(Activity context, List<TopicSlide> slides) {
        super(context, slides);
        init();
    }

    @Override
    public View getView(int position) {
        final TopicSlide slide = data.get(position);
        View root = View.inflate(context, R.layout.listitem_topic_home_banner, null);
        GifImageView imageView = (GifImageView) root.findViewById(R.id.img_banner);
        imageView.setImageUrl(slide.slide_img, imageOptions);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(slide.url)) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(slide.url)));
                }
            }
        });
        return root;
    }
}
