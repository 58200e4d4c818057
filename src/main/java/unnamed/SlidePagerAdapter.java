package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.bean.SlideBean;

import java.util.List;

/** The older topic tab's slides: one picture a page, its title as what it says. */
public class SlidePagerAdapter extends PagerAdapter {
    private final List<SlideBean> slides;
    private final Context context;

    public SlidePagerAdapter(List<SlideBean> slides, Context context) {
        this.slides = slides;
        this.context = context;
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setContentDescription(slides.get(position).title);
        ImageLoader.getInstance().displayImage(slides.get(position).slide_img, image, AppConstants.defaultImageOptions);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
