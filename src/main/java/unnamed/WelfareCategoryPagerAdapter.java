/*
 * ViewPager adapter that splits a category list into pages of ten, each rendered as a
 * WelfareHomeGridView. Building a page rewrites every category's exposure JSON with that page's
 * index and the page count. A click on a grid item goes to the listener and is then reported to
 * StatisticsSDK with the stored exposure data. The pager container is resized to a fixed height
 * each time a page is created.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.selledex.statistics.StatisticsSDK;
import com.google.gson.Gson;
import com.torlelia.zhensuo.common.view.WelfareHomeGridView;
import com.torlelia.zhensuo.common.view.WelfareHomeViewPager;
import com.torlelia.zhensuo.module.welfare.bean.WelfareNewHomeCategory;

import java.util.List;
import java.util.Map;

public class WelfareCategoryPagerAdapter extends PagerAdapter {
    public List<WelfareNewHomeCategory> categories;
    public Context context;
    public int gridColumns;
    public WelfareHomeViewPager.OnViewItemClickListener itemClickListener;
    public String pageName;

    public WelfareCategoryPagerAdapter(List<WelfareNewHomeCategory> allCategories, Context context,
                                       WelfareHomeViewPager.OnViewItemClickListener itemClickListener, int gridColumns,
                                       String pageName) {
        categories = allCategories;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.gridColumns = gridColumns;
        this.pageName = pageName;
    }

    @Override
    public int getCount() {
        // Ceiling division by the page size: 25 categories give 2 + 1 = 3 pages, 20 give exactly
        // 2, and null or empty gives 0.
        if (null != categories && categories.size() > 0) {
            int mainSize = categories.size();
            if (mainSize % 10 == 0) {
                return mainSize / 10;
            } else {
                return mainSize / 10 + 1;
            }
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The cast requires the pager's layout params to be RelativeLayout.LayoutParams; any other
        // parent layout throws ClassCastException.
        RelativeLayout.LayoutParams parameters = (RelativeLayout.LayoutParams) container.getLayoutParams();
        parameters.height = getPageHeight();
        container.setLayoutParams(parameters);
        Object result = createPage(position);
        // The page view itself is returned as the key object, which is what lets the identity
        // check in isViewFromObject match it.
        container.addView((View) result);
        return result;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getPageHeight() {
        // Two rows of 67dp each, converted to pixels.
        return DensityUtils.dip2px(67.0F) * 2;
    }

    /**
     * 创建Viewpager每一页
     */
    @NonNull
    public View createPage(int position) {
        // 创建Viewpager每一页的数据
        final int pageStart = getPageStart(position);
        final int pageEnd = getPageEnd(position);
        // subList's end index is exclusive, hence the +1; for 25 items, page 1 takes subList(10,
        // 20) and the last page takes subList(20, 25).
        List<WelfareNewHomeCategory> welfareNewHomeCategories = categories.subList(pageStart, pageEnd + 1);
        if (position == 0) {
            updateExposure(welfareNewHomeCategories, 0);
        }
        // The exposure strings are rewritten each time a page is instantiated, so a category
        // carries the index of the page it was most recently built on.
        updateExposure(welfareNewHomeCategories, position);

        final WelfareHomeGridView gridView = new WelfareHomeGridView(context, gridColumns);
        gridView.setOnCustomItemClickListener(new WelfareHomeGridView.OnCustomItemClickListener() {
            // This position is the grid item's index within the page, and it shadows the page
            // position of the enclosing method.
            @Override
            public void onClick(WelfareNewHomeCategory category, int position) {
                if (category == null) return;
                if (itemClickListener != null) {
                    itemClickListener.onGridViewItemClick(category, position);
                    // A click is reported to statistics only when a listener is set.
                    reportItemClick(category, position);
                }
            }
        });
        gridView.setDataForHomeStyle(welfareNewHomeCategories, false);

        return gridView;
    }

    public final int getPageStart(int position) {
        return position * 10;
    }

    public final int getPageEnd(int position) {
        // Pages other than the last end at the last index of their block of ten; the last page
        // ends at the final category, whatever its count.
        if (position != getCount() - 1) {
            return (position + 1) * 10 - 1;
        }
        return (categories == null) ? 0 : (categories.size() - 1);
    }

    public final void updateExposure(List<WelfareNewHomeCategory> welfareNewHomeCategories, int position) {
        for (int i = 0; i < welfareNewHomeCategories.size(); i++) {
            WelfareNewHomeCategory welfareNewHomeCategory = welfareNewHomeCategories.get(i);

            //获取出来曝光
            Map<String, Object> params =
                    ExposureParams.parse(welfareNewHomeCategory.exposure);
            // The page index and page count are added to the parsed exposure map, which is then
            // serialised back into the category, so later click reports carry them.
            params.put("current_position", position);
            params.put("total_position", getCount());
            welfareNewHomeCategory.exposure = new Gson().toJson(params);
        }

    }

    /**
     * 上报内容卡片点击
     *
     * @param category 当前点击的内容卡片
     * @param position 当前点击的内容卡片的位置
     */
    public final void reportItemClick(WelfareNewHomeCategory category, int position) {
        Map<String, Object> params =
                ExposureParams.parse(category.exposure);
        // page_name and position are added first, so keys of the same name in the exposure data,
        // merged in by putAll below, replace them.
        params.put("page_name", pageName);
        params.put("position", position);
        params.putAll(ExposureParams.parse(category.exposure));
        // The click event is sent immediately under the name "on_click_card".
        StatisticsSDK.onEventNow("on_click_card", params);
    }
}
