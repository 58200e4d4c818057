package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.torlelia.zhensuo.common.view.WelfareHomeGridView;
import com.torlelia.zhensuo.common.view.WelfareHomeViewPager;
import com.torlelia.zhensuo.module.welfare.bean.WelfareNewHomeCategory;

import java.util.List;

/**
 * The categories of the welfare home as pages of up to ten (two rows of five), each page a
 * WelfareHomeGridView in the given text colour. A tap hands the category and its place on the
 * page to the listener.
 */
public class WelfarePagerAdapter extends PagerAdapter {
    private static final int PAGE_SIZE = 10;

    public List<WelfareNewHomeCategory> categories;
    public Context context;
    public WelfareHomeViewPager.OnViewItemClickListener itemClickListener;
    public int textColor;

    public WelfarePagerAdapter(List<WelfareNewHomeCategory> categories, Context context,
                               WelfareHomeViewPager.OnViewItemClickListener itemClickListener, int textColor) {
        this.categories = categories;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.textColor = textColor;
    }

    @Override
    public int getCount() {
        if (categories == null || categories.isEmpty()) {
            return 0;
        }
        return (categories.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int start = position * PAGE_SIZE;
        int end = Math.min(start + PAGE_SIZE, categories.size());
        WelfareHomeGridView gridView = new WelfareHomeGridView(context, textColor);
        gridView.setOnCustomItemClickListener(new WelfareHomeGridView.OnCustomItemClickListener() {
            @Override
            public void onClick(WelfareNewHomeCategory category, int position) {
                if (category != null && itemClickListener != null) {
                    itemClickListener.onGridViewItemClick(category, position);
                }
            }
        });
        gridView.setData(categories.subList(start, end), 0);
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
