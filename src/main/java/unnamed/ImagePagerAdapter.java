package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.support.v4.view.PagerAdapter;

import com.torlelia.zhensuo.module.expert.bean.ExpertDemoImagesBean;

import java.util.List;

/** One page a demo picture, shown whole (ExpertDemosPicDetailActivity). */
public class ImagePagerAdapter extends PagerAdapter {
    private final List<ExpertDemoImagesBean> images;
    private final Context context;

    public ImagePagerAdapter(List<ExpertDemoImagesBean> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoadUtils.load(context, images.get(position).image, page);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
