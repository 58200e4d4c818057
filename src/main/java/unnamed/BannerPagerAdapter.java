package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a banner: with more than one banner the pager runs over BannerView.BANNER_MAX_COUNT
 * pages that repeat the banners in turn, so it can be swiped (and auto played) round and round.
 * Subclasses make one banner's view (getView, createItemView or createView).
 */
public abstract class BannerPagerAdapter<T> extends PagerAdapter {
    public static final int LOOP_COUNT = 1024;

    public Context context;
    public List<T> data;
    /** Corner radius of the banner images, or their width-to-height ratio, as the subclass reads it. */
    public float radius;
    public DisplayImageOptions imageOptions;
    public String cateName;
    public String cateId;
    public String referrerPos;
    /** Which banner slot this is, for the click statistics. */
    public String bannerType;

    public BannerPagerAdapter(Context context, List<T> data) {
        this(context, data, 0f);
    }

    public BannerPagerAdapter(Context context, List<T> data, float radius) {
        this.context = context;
        this.data = data == null ? new ArrayList<>() : data;
        this.radius = radius;
    }

    /** Sets up the image options the banner views load with. */
    public void init() {
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /** Redraws the pages from the current data. */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void updateData(List<T> list) {
        data = list == null ? new ArrayList<>() : list;
    }

    public List<T> getData() {
        return data;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setReferrerPos(String referrerPos) {
        this.referrerPos = referrerPos;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public void setSourceType(String bannerType) {
        setBannerType(bannerType);
    }

    public void setType(String bannerType) {
        setBannerType(bannerType);
    }

    public View getView(int position) {
        return createItemView(position);
    }

    public View createItemView(int position) {
        return createView(position);
    }

    public View createView(int position) {
        throw new UnsupportedOperationException(getClass().getName() + " makes no banner view");
    }

    @Override
    public int getCount() {
        return data.size() > 1 ? LOOP_COUNT : data.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = getView(position % data.size());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
